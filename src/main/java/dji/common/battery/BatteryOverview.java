/*
 * Immutable snapshot of one battery: its index, whether it is connected, and its remaining charge
 * in percent. Equality and hashing both use all three fields.
 */
package dji.common.battery;

public class BatteryOverview {

    private final int chargeRemainingInPercent;
    private final boolean connected;
    private final int index;

    public BatteryOverview(int index, boolean connected, int chargeRemainingInPercent) {
        this.index = index;
        this.connected = connected;
        this.chargeRemainingInPercent = chargeRemainingInPercent;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class must match, so an instance of a subclass never equals a BatteryOverview.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BatteryOverview batteryOverview = (BatteryOverview) obj;
        if (getIndex() == batteryOverview.getIndex() && isConnected() == batteryOverview.isConnected() && getChargeRemainingInPercent() == batteryOverview.getChargeRemainingInPercent()) {
            return true;
        }
        return false;
    }

    public int getChargeRemainingInPercent() {
        return this.chargeRemainingInPercent;
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    public int hashCode() {
        // Connected adds 0 and disconnected adds 1. For example, index 2, charge 80 and connected
        // gives ((2+31)*31+80)*31 = 34193. Equal objects always share a hash because the same
        // three fields decide equals.
        return ((((getIndex() + 31) * 31) + getChargeRemainingInPercent()) * 31) + (isConnected() ? 0 : 1);
    }

    public boolean isConnected() {
        return this.connected;
    }
}
