/*
 * Runnable dispatched by the manager's notifyCallback that passes the manager's serial number,
 * read when the task runs, to its SerialNumberListener, checking again for null since
 * setSerialNumberCallback can replace it meanwhile.
 */
package dji.sdk.realname.aircraftbinding;

final class SerialNumberNotifier implements Runnable {

    private final AircraftBindingManager manager;

    private SerialNumberNotifier(AircraftBindingManager manager) {
        this.manager = manager;
    }

    public static Runnable create(AircraftBindingManager manager) {
        return new SerialNumberNotifier(manager);
    }

    @Override
    public void run() {
        if (manager.serialNumberCallback != null) {
            manager.serialNumberCallback.onSerialNumberAvailable(manager.serialNumber);
        }
    }
}
