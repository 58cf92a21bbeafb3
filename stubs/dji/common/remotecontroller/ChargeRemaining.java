// Stand-in for the drone SDK's class ChargeRemaining, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

/** The remote controller's battery: remaining charge in mAh and in percent. */
public class ChargeRemaining {
    private final int remainingChargeInmAh;
    private final int remainingChargeInPercent;

    public ChargeRemaining(int remainingChargeInmAh, int remainingChargeInPercent) {
        this.remainingChargeInmAh = remainingChargeInmAh;
        this.remainingChargeInPercent = remainingChargeInPercent;
    }

    public int getRemainingChargeInPercent() {
        return remainingChargeInPercent;
    }

    public interface Callback {
        void onUpdate(ChargeRemaining chargeRemaining);
    }
}
