// Stand-in for the drone SDK's class Battery, missing from this repo (the SDK's internals are not available here).
package dji.sdk.battery;

import dji.common.battery.BatteryState;
import dji.common.battery.LowVoltageBehavior;
import dji.common.battery.PairingState;
import dji.common.battery.WarningRecord;
import dji.common.util.CommonCallbacks;

/**
 * A product's battery. Subclasses fill stateBuilder from the battery pushes they receive and hand
 * stateBuilder.build() to the state callback that setStateCallback keeps.
 */
public abstract class Battery extends dji.sdk.base.BaseComponent {
    protected BatteryState.Builder stateBuilder = new BatteryState.Builder();
    protected BatteryState.Callback stateCallback;
    protected int numberOfCells;

    public void setStateCallback(BatteryState.Callback callback) {
        this.stateCallback = callback;
    }

    public abstract void getCellVoltages(CommonCallbacks.CompletionCallbackWith<Integer[]> callback);

    public abstract void getLatestWarningRecord(CommonCallbacks.CompletionCallbackWith<WarningRecord> callback);

    public abstract void getWarningRecords(CommonCallbacks.CompletionCallbackWith<WarningRecord[]> callback);

    public abstract void getLevel1CellVoltageBehavior(CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> callback);

    public abstract void getLevel1CellVoltageThreshold(CommonCallbacks.CompletionCallbackWith<Integer> callback);

    public abstract void getLevel2CellVoltageBehavior(CommonCallbacks.CompletionCallbackWith<LowVoltageBehavior> callback);

    public abstract void getLevel2CellVoltageThreshold(CommonCallbacks.CompletionCallbackWith<Integer> callback);

    public abstract void getPairingState(CommonCallbacks.CompletionCallbackWith<PairingState> callback);

    public abstract void getSelfDischargeInDays(CommonCallbacks.CompletionCallbackWith<Integer> callback);

    public abstract void pairBatteries(CommonCallbacks.CompletionCallback callback);

    public abstract void setLevel1CellVoltageBehavior(LowVoltageBehavior behavior, CommonCallbacks.CompletionCallback callback);

    public abstract void setLevel1CellVoltageThreshold(int threshold, CommonCallbacks.CompletionCallback callback);

    public abstract void setLevel2CellVoltageBehavior(LowVoltageBehavior behavior, CommonCallbacks.CompletionCallback callback);

    public abstract void setLevel2CellVoltageThreshold(int threshold, CommonCallbacks.CompletionCallback callback);

    public abstract void setNumberOfCells(int numberOfCells, CommonCallbacks.CompletionCallback callback);

    public abstract void setSelfDischargeInDays(int days, CommonCallbacks.CompletionCallback callback);

    /** Receives the batteries' aggregation state (BatteryAggregation hands it on). */
    protected static dji.common.battery.AggregationState.Callback aggregationStateCallback;

    public static void setAggregationStateCallback(dji.common.battery.AggregationState.Callback callback) {
        aggregationStateCallback = callback;
    }
}
