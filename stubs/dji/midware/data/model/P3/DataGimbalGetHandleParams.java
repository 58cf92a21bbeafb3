// Stand-in for the drone SDK's internal class DataGimbalGetHandleParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Reads the handle parameters of a handheld gimbal. */
public class DataGimbalGetHandleParams extends dji.midware.data.manager.P3.DataBase {

    private int dualChannelEnable;

    public int getDualChannelEnable() {
        return dualChannelEnable;
    }

    public void setDualChannelEnable(int dualChannelEnable) {
        this.dualChannelEnable = dualChannelEnable;
    }

    private int panDirection;

    public int getPanDirection() {
        return panDirection;
    }

    public void setPanDirection(int panDirection) {
        this.panDirection = panDirection;
    }

    private int tiltDirection;

    public int getTiltDirection() {
        return tiltDirection;
    }

    public void setTiltDirection(int tiltDirection) {
        this.tiltDirection = tiltDirection;
    }
}
