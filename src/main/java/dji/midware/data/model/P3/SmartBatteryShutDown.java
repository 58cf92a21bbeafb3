/*
 * Sends a shut down request to the battery under the smart battery command set. The 9-byte payload
 * has mode as its first byte. Callers set mode through the shared instance before start, and
 * getStatus and getLevel read the first two reply bytes.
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

public class SmartBatteryShutDown extends DataBase implements Sendable {
    private int mode;

    private static SmartBatteryShutDown instance = null;

    /**
     * Lazily creates one instance and hands it to every later caller.
     */
    public static SmartBatteryShutDown getInstance() {
        if (instance == null)
            instance = new SmartBatteryShutDown();
        return instance;
    }

    public SmartBatteryShutDown() {
        mode = 0;
    }

    public int getStatus() {
        return get(0, 1, Integer.class);
    }

    public SmartBatteryShutDown setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getLevel() {
        return get(1, 1, Integer.class);
    }

    @Override
    protected void doPack() {
        // Only byte 0 is written, so bytes 1 to 8 keep Java's zero default. This differs from the
        // fixed sequences in the force shut down and start up requests.
        this._sendData = new byte[9];
        this._sendData[0] = (byte)mode;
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
        packet.cmdId = CmdIdSmartBattery.CmdIdType.ShutDown.value();
        packet.data = getSendData();
        start(packet, callback);
    }

}
