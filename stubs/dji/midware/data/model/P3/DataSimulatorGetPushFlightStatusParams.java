// Stand-in for the drone SDK's internal class DataSimulatorGetPushFlightStatusParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The simulator's flight-status push. getResult is the raw result block the caller reads floats
 * from (little-endian, as in ByteUtil). It holds the values the push carried (one setter each;
 * setting one marks the push as received).
 */
public class DataSimulatorGetPushFlightStatusParams extends dji.midware.data.manager.P3.DataBase {
    private static DataSimulatorGetPushFlightStatusParams instance;

    public static synchronized DataSimulatorGetPushFlightStatusParams getInstance() {
        if (instance == null) {
            instance = new DataSimulatorGetPushFlightStatusParams();
        }
        return instance;
    }

    private boolean motorTurnedOn;

    public synchronized boolean hasMotorTurnedOn() {
        return motorTurnedOn;
    }

    public synchronized void setMotorTurnedOn(boolean value) {
        this.motorTurnedOn = value;
        setGetted(true);
    }

    private boolean inTheAir;

    public synchronized boolean isInTheAir() {
        return inTheAir;
    }

    public synchronized void setInTheAir(boolean value) {
        this.inTheAir = value;
        setGetted(true);
    }

    private byte[] result;

    public synchronized byte[] getResult() {
        return result;
    }

    public synchronized void setResult(byte[] value) {
        this.result = value;
        setGetted(true);
    }
}
