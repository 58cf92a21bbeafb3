/*
 * Builds and sends a force shut down request to the battery under the smart battery command set.
 * The 9-byte payload is the mode byte followed by a fixed eight-byte sequence. getStatus and
 * getLevel read the first two reply bytes as integers. A shared instance, created lazily by
 * getInstance, keeps mode between calls, so a caller that skips setMode sends the last mode set.
 */
package dji.midware.data.model.P3;

import dji.midware.data.config.P3.CmdIdSmartBattery;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;

public class SmartBatteryForceShutDown extends DataBase implements Sendable {
    private int mode;

    private static SmartBatteryForceShutDown instance = null;

    /**
     * Creates the instance on first use and returns that same one afterwards; no lock is taken
     * here.
     */
    public static SmartBatteryForceShutDown getInstance() {
        if (instance == null)
            instance = new SmartBatteryForceShutDown();
        return instance;
    }

    public SmartBatteryForceShutDown() {
        mode = 0;
    }

    public int getStatus() {
        // get returns an Integer, which is unboxed on return.
        return get(0, 1, Integer.class);
    }

    public SmartBatteryForceShutDown setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getLevel() {
        return get(1, 1, Integer.class);
    }

    @Override
    protected void doPack() {
        // The fixed bytes at 1 to 8 appear in a different order in SmartBatteryStartUp, so the two
        // requests differ after the mode byte.
        this._sendData = new byte[9];
        // mode followed by a fixed 8-byte sequence
        this._sendData[0] = (byte)mode;
        this._sendData[1] = (byte)0x46;
        this._sendData[2] = (byte)0x37;
        this._sendData[3] = (byte)0x28;
        this._sendData[4] = (byte)0x19;
        this._sendData[5] = (byte)0xEF;
        this._sendData[6] = (byte)0xbe;
        this._sendData[7] = (byte)0xad;
        this._sendData[8] = (byte)0xdE;
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = DeviceType.BATTERY.value();
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.SMARTBATTERY.value();
        packet.cmdId = CmdIdSmartBattery.CmdIdType.ForceShutDown.value();
        // Fields read by doPack, such as mode, must be set before this call for the sent data to
        // reflect them.
        packet.data = getSendData();
        start(packet, callback);
    }

}
