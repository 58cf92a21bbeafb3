/*
 * Uploads one block of area data, with its index, to the flight controller in a fixed 133-byte
 * body. setAreaData and setIndex store values on the shared singleton, doPack frames them, and
 * start builds the header and sets a packet timeout of 3000.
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

public class UnlimitAreasUpload extends DataBase implements Sendable {
    private static UnlimitAreasUpload instance = null;
    private byte[] areaData = null;
    private int index = 0;

    public static synchronized UnlimitAreasUpload getInstance() {
        if (instance == null) {
            instance = new UnlimitAreasUpload();
        }
        return instance;
    }

    public int getStatus() {
        return get(0, 1, Integer.class).intValue();
    }

    public UnlimitAreasUpload setIndex(int index) {
        this.index = index;
        return this;
    }

    public UnlimitAreasUpload setAreaData(byte[] areaData) {
        this.areaData = areaData;
        return this;
    }

    @Override
    protected void doPack() {
        // Layout: byte 0 holds the data length, byte 1 the index, bytes 2-4 stay zero, and bytes
        // 5-132 hold up to 128 data bytes, with any unused tail left zero.
        this._sendData = new byte[133];
        if (this.areaData == null) {
            this._sendData[0] = (byte) 0;
        } else {
            // The full length is stored even when only 128 bytes are copied, and it is cut to its
            // low 8 bits. A 200-byte block stores 200 as byte -56 but copies only its first 128
            // bytes.
            this._sendData[0] = (byte) this.areaData.length;
            // at most 128 bytes of area data, starting at offset 5
            int length = this.areaData.length > 128 ? 128 : this.areaData.length;
            int i2 = 0;
            while (i2 < length) {
                if (i2 < this.areaData.length) {
                    this._sendData[i2 + 5] = this.areaData[i2];
                } else {
                    this._sendData[i2 + 5] = (byte) 0;
                }
                i2++;
            }
        }
        // Written after the branch so the index goes out whether or not area data was set.
        this._sendData[1] = (byte) this.index;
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
        pack.cmdId = CmdIdFlyc.CmdIdType.UploadUnlimitAreas.value();
        pack.timeout = 3000;
        start(pack, callback);
    }
}
