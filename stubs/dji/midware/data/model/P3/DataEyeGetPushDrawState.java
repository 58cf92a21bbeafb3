// Stand-in for the drone SDK's internal class DataEyeGetPushDrawState (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** The state of a draw mission. */
public class DataEyeGetPushDrawState extends dji.midware.data.manager.P3.DataBase {
    private static DataEyeGetPushDrawState instance;

    public static synchronized DataEyeGetPushDrawState getInstance() {
        if (instance == null) {
            instance = new DataEyeGetPushDrawState();
        }
        return instance;
    }

    public enum DrawState {
        ;

        /** The stand-in's own numbering (declaration order). */
        public int value() {
            return ordinal();
        }
    }

    private DrawState state;

    public DrawState getState() {
        return state;
    }

    public void setState(DrawState state) {
        this.state = state;
        setGetted(true);
    }

    private DataSingleVisualParam.DrawMode drawMode;

    public DataSingleVisualParam.DrawMode getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(DataSingleVisualParam.DrawMode drawMode) {
        this.drawMode = drawMode;
        setGetted(true);
    }
}
