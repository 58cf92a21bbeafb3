/*
 * Builds and sends a camera command that applies a flag to files, addressed either by one index or
 * by a list of values. It also reads back a count and a list of four-byte integers through the
 * base class's get. It does not implement Sendable, so callers send with sendFileStar. The single
 * instance is created when the class loads, so values, index and flag carry over between calls.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.data.protocol.packet.CommandPacket;
import dji.midware.data.config.P3.CmdIdCamera;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class SetFileStar extends DataBase {
    private static SetFileStar instance = new SetFileStar();

    public static SetFileStar getInstance() {
        return instance;
    }

    public int getCount() {
        // Reads one byte at offset 0 of the data held by the base class.
        return (int) get(0, 1, Integer.class);
    }

    private int[] values = null;
    private int index = -1;
    boolean enabled = true;

    public SetFileStar setIndex(int index) {
        this.index = index;
        return this;
    }

    public SetFileStar setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public SetFileStar setValues(int[] values) {
        this.values = values;
        return this;
    }

    public void sendFileStar(DataCallback callback) {
        final CommandPacket cp = new CommandPacket();
        cp.senderType = DeviceType.APP.value();
        cp.receiverType = DeviceType.CAMERA.value();
        cp.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        cp.needAck = DataConfig.NEEDACK.YES.value();
        cp.encryptType = DataConfig.EncryptType.NO.value();
        cp.cmdSet = CmdSet.CAMERA.value();
        cp.cmdId = CmdIdCamera.CmdIdType.SetFileStar.value();
        // Sets a timeOut of 1000 on the packet.
        cp.timeOut = 1000;
        start(cp, callback);
    }

    public int[] getValues() {
        int[] values = null;
        final int count = getCount();
        // A count of 0 returns null, not an empty array.
        if (count == 0) {
        } else {
            values = new int[count];
            for (int i = 0; i < count; i++) {
                // The integers follow the count byte: with a count of 2 they are read at offsets 1
                // and 5.
                values[i] = (int) get(i * 4 + 1, 4, Integer.class);
            }
        }
        return values;
    }

    @Override
    protected void doPack() {
        int ens = this.enabled ? 1 : 0;
        // values takes precedence over index. Because the instance is shared, setValues(null) is
        // needed before a single index can be sent again.
        if (this.values == null) {
            // Single file addressed by its index
            this._sendData = new byte[6];
            this._sendData[0] = 1;
            this._sendData[1] = (byte) ens;
            System.arraycopy(ByteUtil.intToBytes(this.index), 0, this._sendData, 2, 4);
        } else {
            final int counts = this.values.length;
            // Example: three values give 2 + 12 = 14 bytes. The count is stored in one byte, so
            // only its low 8 bits are kept.
            this._sendData = new byte[2 + 4 * counts];
            this._sendData[0] = (byte) counts;
            this._sendData[1] = (byte) ens;
            for (int i = 0; i < counts; i++) {
                System.arraycopy(ByteUtil.intToBytes(this.values[i]), 0, this._sendData, 2 + 4 * i, 4);
            }
        }
    }
}
