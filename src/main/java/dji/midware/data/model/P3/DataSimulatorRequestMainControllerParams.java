/*
 * Sends a simulator RequestMainControllerParams request to the flight controller with a fixed
 * one-byte payload. It has no settable state, so the shared instance always produces the same
 * packet.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.protocol.packet.CommandPacket;
import dji.midware.data.config.P3.CmdIdSimulator;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;

public class DataSimulatorRequestMainControllerParams extends DataBase implements Sendable {
    private static DataSimulatorRequestMainControllerParams instance;
    /**
     * Synchronized lazy creation of the one shared instance.
     */
    public synchronized static DataSimulatorRequestMainControllerParams getInstance() {
        if (instance == null) {
            instance = new DataSimulatorRequestMainControllerParams();
        }
        return instance;
    }

    @Override
    protected void doPack() {
        // The single payload byte is always 1.
        _sendData = new byte[1];
        _sendData[0] = (byte)1;
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket cmd = new CommandPacket();;

        cmd.senderType = DeviceType.APP.value();
        cmd.receiverType = DeviceType.FLYC.value();
        cmd.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        cmd.needAck = DataConfig.NEEDACK.NO.value();
        cmd.encryptType = DataConfig.EncryptType.NO.value();
        cmd.cmdSet = CmdSet.SIMULATOR.value();
        cmd.cmdId = CmdIdSimulator.CmdIdType.RequestMainControllerParams.value();
        // The payload is attached to the packet explicitly from getSendData() before dispatch.
        // This request asks for no ack.
        cmd.data = this.getSendData();

        start(cmd, callback);
    }
}
