// Stand-in for the drone SDK's internal class Data2100GetPushCheckStatus (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * The vision system's self-check push (true: the check found a fault). It holds the values the
 * push carried (one setter each; setting one marks the push as received).
 */
public class Data2100GetPushCheckStatus extends dji.midware.data.manager.P3.DataBase {
    private static Data2100GetPushCheckStatus instance;

    public static synchronized Data2100GetPushCheckStatus getInstance() {
        if (instance == null) {
            instance = new Data2100GetPushCheckStatus();
        }
        return instance;
    }

    private boolean propellerCover;

    public synchronized boolean isPropellerCover() {
        return propellerCover;
    }

    public synchronized void setPropellerCover(boolean value) {
        this.propellerCover = value;
        setGetted(true);
    }

    private boolean downSightLeftAbnormal;

    public synchronized boolean isDownSightLeftAbnormal() {
        return downSightLeftAbnormal;
    }

    public synchronized void setDownSightLeftAbnormal(boolean value) {
        this.downSightLeftAbnormal = value;
        setGetted(true);
    }

    private boolean downSightRightAbnormal;

    public synchronized boolean isDownSightRightAbnormal() {
        return downSightRightAbnormal;
    }

    public synchronized void setDownSightRightAbnormal(boolean value) {
        this.downSightRightAbnormal = value;
        setGetted(true);
    }

    private boolean foreSightLeftAbnormal;

    public synchronized boolean isForeSightLeftAbnormal() {
        return foreSightLeftAbnormal;
    }

    public synchronized void setForeSightLeftAbnormal(boolean value) {
        this.foreSightLeftAbnormal = value;
        setGetted(true);
    }

    private boolean foreSightRightAbnormal;

    public synchronized boolean isForeSightRightAbnormal() {
        return foreSightRightAbnormal;
    }

    public synchronized void setForeSightRightAbnormal(boolean value) {
        this.foreSightRightAbnormal = value;
        setGetted(true);
    }

    private boolean downSightDemarkAbnormal;

    public synchronized boolean isDownSightDemarkAbnormal() {
        return downSightDemarkAbnormal;
    }

    public synchronized void setDownSightDemarkAbnormal(boolean value) {
        this.downSightDemarkAbnormal = value;
        setGetted(true);
    }

    private boolean foreSightDemarkAbnormal;

    public synchronized boolean isForeSightDemarkAbnormal() {
        return foreSightDemarkAbnormal;
    }

    public synchronized void setForeSightDemarkAbnormal(boolean value) {
        this.foreSightDemarkAbnormal = value;
        setGetted(true);
    }

    private boolean is1860UsbAbnormal;

    public synchronized boolean is1860UsbAbnormal() {
        return is1860UsbAbnormal;
    }

    public synchronized void set1860UsbAbnormal(boolean value) {
        this.is1860UsbAbnormal = value;
        setGetted(true);
    }

    private boolean mcuartAbnormal;

    public synchronized boolean isMCUARTAbnormal() {
        return mcuartAbnormal;
    }

    public synchronized void setMCUARTAbnormal(boolean value) {
        this.mcuartAbnormal = value;
        setGetted(true);
    }

    private boolean mcuartSendAbnormal;

    public synchronized boolean isMCUARTSendAbnormal() {
        return mcuartSendAbnormal;
    }

    public synchronized void setMCUARTSendAbnormal(boolean value) {
        this.mcuartSendAbnormal = value;
        setGetted(true);
    }

    private boolean swaveAbnormal;

    public synchronized boolean isSwaveAbnormal() {
        return swaveAbnormal;
    }

    public synchronized void setSwaveAbnormal(boolean value) {
        this.swaveAbnormal = value;
        setGetted(true);
    }

    private boolean cpldConnAbnormal;

    public synchronized boolean isCPLDConnAbnormal() {
        return cpldConnAbnormal;
    }

    public synchronized void setCPLDConnAbnormal(boolean value) {
        this.cpldConnAbnormal = value;
        setGetted(true);
    }

    private boolean autoExpAbnormal;

    public synchronized boolean isAutoExpAbnormal() {
        return autoExpAbnormal;
    }

    public synchronized void setAutoExpAbnormal(boolean value) {
        this.autoExpAbnormal = value;
        setGetted(true);
    }

    private boolean depthImageAbnormal;

    public synchronized boolean isDepthImageAbnormal() {
        return depthImageAbnormal;
    }

    public synchronized void setDepthImageAbnormal(boolean value) {
        this.depthImageAbnormal = value;
        setGetted(true);
    }

    private boolean voAbnormal;

    public synchronized boolean isVOAbnormal() {
        return voAbnormal;
    }

    public synchronized void setVOAbnormal(boolean value) {
        this.voAbnormal = value;
        setGetted(true);
    }

    private boolean avoidanceAbnormal;

    public synchronized boolean isAvoidanceAbnormal() {
        return avoidanceAbnormal;
    }

    public synchronized void setAvoidanceAbnormal(boolean value) {
        this.avoidanceAbnormal = value;
        setGetted(true);
    }

    private boolean storeAbnormal;

    public synchronized boolean isStoreAbnormal() {
        return storeAbnormal;
    }

    public synchronized void setStoreAbnormal(boolean value) {
        this.storeAbnormal = value;
        setGetted(true);
    }

    private boolean innerAbnormal;

    public synchronized boolean isInnerAbnormal() {
        return innerAbnormal;
    }

    public synchronized void setInnerAbnormal(boolean value) {
        this.innerAbnormal = value;
        setGetted(true);
    }
}
