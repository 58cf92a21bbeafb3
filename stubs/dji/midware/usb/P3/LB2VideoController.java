// Stand-in for the drone SDK's internal class LB2VideoController (the SDK's internals are not available here).
package dji.midware.usb.P3;

import org.greenrobot.eventbus.EventBus;

/**
 * The video encode settings of a Lightbridge 2 link. The stand-in aircraft sets them; each change
 * is posted on the default bus.
 */
public class LB2VideoController {
    public enum EncodeMode {
        DEFAULT,
        SINGLE,
        DUAL
    }

    public enum DualType {
        HDMI,
        AV,
        MIX
    }

    public enum SingleType {
        LB,
        EXT,
        MIX
    }

    private static final LB2VideoController INSTANCE = new LB2VideoController();

    private volatile EncodeMode encodeMode = EncodeMode.DEFAULT;
    private volatile DualType dualType;
    private volatile SingleType singleType;

    public static LB2VideoController getInstance() {
        return INSTANCE;
    }

    public EncodeMode getEncodeMode() {
        return encodeMode;
    }

    public void setEncodeMode(EncodeMode encodeMode) {
        this.encodeMode = encodeMode;
        EventBus.getDefault().post(encodeMode);
    }

    /** Null until a dual type is set. */
    public DualType getDualType() {
        return dualType;
    }

    public void setDualType(DualType dualType) {
        this.dualType = dualType;
        EventBus.getDefault().post(dualType);
    }

    /** Null until a single type is set. */
    public SingleType getSingleType() {
        return singleType;
    }

    public void setSingleType(SingleType singleType) {
        this.singleType = singleType;
        EventBus.getDefault().post(singleType);
    }
}
