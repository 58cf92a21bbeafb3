/*
 * Handles pairing of two smart batteries, addressed as index 1 and index 2. The pairing-state
 * getter reads a checksum from both batteries in sequence and compares them. Pairing reads both
 * bar codes, combines them into one key, and writes that key back through two set commands run in
 * sequence. Each chain reports an error it gets to the callback, and a successful pairing also
 * publishes PAIRED under the PairingState battery key.
 */
package dji.sdksharedlib.hardware.abstractions.battery;

import dji.common.battery.PairingState;
import dji.common.error.DJIBatteryError;
import dji.common.error.DJIError;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataSmartBatteryGetBarCode;
import dji.midware.data.model.P3.DataSmartBatteryGetPair;
import dji.midware.data.model.P3.SmartBatterySetPair;
import dji.midware.util.SequentialDataTask;
import dji.midware.util.SequentialDataTask.TaskListener;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.CacheAction;
import dji.sdksharedlib.hardware.abstractions.CacheGetter;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;

import java.util.Arrays;

public class Inspire2BatteryAbstraction extends SmartBatteryAbstraction {

    public final String cacheName = "DJISDKCacheInspire2BatteryAbstraction";


    @CacheGetter(value = "PairingState")
    public void queryPairingState(final ComponentAbstraction.Callback callback) {
        final DataSmartBatteryGetPair get1 = new DataSmartBatteryGetPair();
        get1.setIndex(1);
        final DataSmartBatteryGetPair get2 = new DataSmartBatteryGetPair();
        get2.setIndex(2);
        SequentialDataTask task = new SequentialDataTask(get1, get2);
        task.start(new TaskListener() {
            @Override
            public void onError(int index, Ccode ccode) {
                // Errors here map through the generic DJIError table, while the write stage of
                // pairBatteries reports the fixed BATTERY_PAIR_FAILED instead.
                if (callback != null) callback.onFailure(DJIError.getDJIError(ccode));
            }

            @Override
            public void onComplete() {
                byte[] sum1 = get1.getCheckSum();
                byte[] sum2 = get2.getCheckSum();
                PairingState state = PairingState.UNPAIRED;
                // The result is PAIRED only when both checksums exist and match byte for byte; a
                // missing checksum on either side, or arrays such as {1,2} and {1,3}, yields
                // UNPAIRED.
                if (sum1 != null && sum2 != null && Arrays.equals(sum1, sum2)) {
                    state = PairingState.PAIRED;
                }

                if (callback != null) callback.onSuccess(state);
            }
        });
    }

    @CacheAction(value = "PairBatteries")
    public void pairBatteries(final ComponentAbstraction.Callback callback) {
        final DataSmartBatteryGetBarCode get1 = new DataSmartBatteryGetBarCode();
        final DataSmartBatteryGetBarCode get2 = new DataSmartBatteryGetBarCode();
        get1.setIndex(1);
        get2.setIndex(2);
        SequentialDataTask task = new SequentialDataTask(get1, get2);
        task.start(new TaskListener() {

            @Override
            public void onError(int index, Ccode ccode) {
                if (callback != null) callback.onFailure(DJIError.getDJIError(ccode));
            }

            @Override
            public void onComplete() {
                byte[] bar1 = get1.getBarCodeBytes();
                byte[] bar2 = get2.getBarCodeBytes();
                get1.getBarCode();
                get2.getBarCode();
                // Without both bar codes no key can be built, so pairing fails with
                // BATTERY_PAIR_FAILED before anything is written.
                if (bar1 == null || bar2 == null) {
                    if (callback != null) callback.onFailure(DJIBatteryError.BATTERY_PAIR_FAILED);
                    return;
                }
                // The key is as long as the shorter bar code and the extra bytes of the longer one
                // are ignored, so {0x0F,0x01} and {0x03} give the one-byte key {0x0C}.
                int barLen = Math.min(bar1.length, bar2.length);
                byte[] xor = new byte[barLen];

                // Pairing key is the XOR of both batteries' bar codes
                for(int i = 0; i < barLen; i++ ) {
                    xor[i] = (byte)(bar1[i] ^ bar2[i]);
                }

                // Both set commands carry the same key and differ only in mode, 1 then 2, and they
                // run in that order as a second sequential task.
                SmartBatterySetPair set1 = new SmartBatterySetPair();
                set1.setMode(1);
                set1.setData(xor);

                final SmartBatterySetPair set2 = new SmartBatterySetPair();
                set2.setMode(2);
                set2.setData(xor);
                SequentialDataTask task = new SequentialDataTask(set1, set2);
                task.start(new TaskListener() {

                    @Override
                    public void onError(int index, Ccode ccode) {
                        if (callback != null) {
                            // Any write failure, whatever its code, is reported as
                            // BATTERY_PAIR_FAILED.
                            callback.onFailure(DJIBatteryError.BATTERY_PAIR_FAILED);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onSuccess(PairingState.PAIRED);
                            // Pushes PAIRED to the PairingState key for this componentIndex, the
                            // same key that queryPairingState serves.
                            notifyValueChange(PairingState.PAIRED, KeyHelper.getBatteryKey(componentIndex, "PairingState"), null);
                        }
                    }
                });
            }
        });
    }

}
