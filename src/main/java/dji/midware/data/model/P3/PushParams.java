/*
 * Asks the flight controller to push a set of parameters identified by hash. setParams looks each
 * name up through ParamManager.read and keeps the resulting ParamInfo entries, while the other
 * setters record index, mode and start index. doPack then writes a 4-byte header followed by one
 * 4-byte hash per parameter. State lives on the shared singleton, so setParams must run before the
 * send that should carry those parameters.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.data.config.P3.CmdIdFlyc;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.data.manager.P3.ParamManager;
import dji.midware.data.params.P3.ParamInfo;
import dji.midware.util.ByteUtil;

public class PushParams extends DataBase implements Sendable {
    private static PushParams instance = null;
    private int count;
    private int startIndex;
    private ParamInfo[] params;
    private int index;
    private int mode;

    public static synchronized PushParams getInstance() {
        if (instance == null) {
            instance = new PushParams();
        }
        return instance;
    }

    public PushParams setIndex(int index) {
        this.index = index;
        return this;
    }

    public PushParams setParams(String[] names) {
        // With null names, count drops to 0 and doPack writes only the header. params keeps its
        // earlier array, which doPack then ignores.
        if (names == null) {
            this.count = 0;
        } else {
            this.count = names.length;
            // A fresh array is built on each call, so names from an earlier call never mix in. An
            // empty names array gives count 0.
            this.params = new ParamInfo[this.count];
            for (int i = 0; i < this.count; i++) {
                this.params[i] = ParamManager.read(names[i]);
            }
        }
        return this;
    }

    public PushParams setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public PushParams setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        return this;
    }

    @Override
    protected void doPack() {
        // The header holds index, mode, startIndex and count at bytes 0-3, each cut to its low 8
        // bits. Three parameters make a 16-byte body with hashes at offsets 4, 8 and 12.
        this._sendData = new byte[((this.count * 4) + 4)];
        this._sendData[0] = (byte) this.index;
        this._sendData[1] = (byte) this.mode;
        this._sendData[2] = (byte) this.startIndex;
        this._sendData[3] = (byte) this.count;
        // one 4-byte hash per parameter after the 4-byte header
        for (int i = 0; i < this.count; i++) {
            byte[] hash = ByteUtil.toBytes(this.params[i].hash);
            ByteUtil.copyTo(hash, this._sendData, (i * 4) + 4);
        }
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket pack = new CommandPacket();
        pack.senderType = DeviceType.APP.value();
        pack.receiverType = DeviceType.FLYC.value();
        pack.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        pack.needAck = DataConfig.NEEDACK.YES.value();
        pack.encryptType = DataConfig.EncryptType.NO.value();
        pack.cmdSet = CmdSet.FLYC.value();
        pack.cmdId = CmdIdFlyc.CmdIdType.SetPushParams.value();
        start(pack, callback);
    }
}
