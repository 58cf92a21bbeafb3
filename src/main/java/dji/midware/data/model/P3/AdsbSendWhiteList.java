/*
 * Sends a whitelist to the flight controller under the ADS-B command set. Callers chain setIndex,
 * setChannel, setFlag and setWhiteList, and doPack lays these out as three header bytes followed
 * by the list. The single shared instance keeps these fields between sends, so a later caller that
 * skips a setter reuses the earlier value. start asks for an acknowledgement with repeatTimes 3,
 * and getResult and getStatus read the first two reply bytes.
 */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CmdIdADS_B;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;

public class AdsbSendWhiteList extends DataBase implements Sendable {
    private static AdsbSendWhiteList instance;
    private int channel = -1;
    private int flag = 0;
    private int index = -1;
    private byte[] whiteList = null;

    /**
     * Both locks are on the class monitor, so the instance is created once and then shared.
     */
    public static synchronized AdsbSendWhiteList getInstance() {
        AdsbSendWhiteList adsbSendWhiteList;
        synchronized (AdsbSendWhiteList.class) {
            if (instance == null) {
                instance = new AdsbSendWhiteList();
            }
            adsbSendWhiteList = instance;
        }
        return adsbSendWhiteList;
    }

    public int getResult() {
        return get(0, 1, Integer.class).intValue();
    }

    public int getStatus() {
        return get(1, 1, Integer.class).intValue();
    }

    public AdsbSendWhiteList setIndex(int index) {
        this.index = index;
        return this;
    }

    public AdsbSendWhiteList setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public AdsbSendWhiteList setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public AdsbSendWhiteList setWhiteList(byte[] whiteList) {
        this.whiteList = whiteList;
        return this;
    }

    @Override // dji.midware.data.manager.P3.DataBase
    protected void doPack() {
        // With a null list, _sendData is not reassigned and keeps whatever it held before.
        if (this.whiteList != null) {
            // For example, a 5-byte list gives an 8-byte payload, and an index or channel still at
            // its -1 default packs as 0xFF.
            this._sendData = new byte[this.whiteList.length + 3];
            this._sendData[0] = (byte) this.index;
            this._sendData[1] = (byte) this.channel;
            this._sendData[2] = (byte) this.flag;
            System.arraycopy(this.whiteList, 0, this._sendData, 3, this.whiteList.length);
        }
    }

    @Override // dji.midware.interfaces.Sendable
    public void start(DataCallback callback) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = DeviceType.FLYC.value();
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.ADS_B.value();
        packet.cmdId = CmdIdADS_B.CmdIdType.SendWhiteList.value();
        packet.repeatTimes = 3;
        start(packet, callback);
    }
}
