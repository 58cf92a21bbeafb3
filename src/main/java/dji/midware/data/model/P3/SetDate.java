/*
 * Sends the phone's current local date and time as a 7-byte payload in the common command set, by
 * default to DM368 index 0, and expects an ack. The time is read when doPack runs, not when the
 * setters are called, so the value sent is the moment of packing.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.data.config.P3.CmdIdCommon;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

import java.util.Calendar;

public class SetDate extends DataBase implements Sendable {
    private static SetDate instance = null;

    public static synchronized SetDate getInstance() {
        if (instance == null) {
            instance = new SetDate();
        }
        return instance;
    }

    private DeviceType targetDevice = DeviceType.DM368;
    private int index = 0;

    public SetDate setIndex(int index) {
        this.index = index;
        return this;
    }

    public SetDate setTargetDevice(DeviceType device) {
        this.targetDevice = device;
        return this;
    }

    @Override
    protected void doPack() {
        Calendar calendar = Calendar.getInstance();
        // The year takes two bytes from intToShortBytes, then month, day, hour, minute and second
        // take one byte each.
        _sendData = new byte[7];
        byte[] year = ByteUtil.intToShortBytes(calendar.get(calendar.YEAR));
        _sendData[0] = year[0]; /**< .年 */
        _sendData[1] = year[1];
        // Calendar months start at 0, so 1 is added. For example, March is MONTH 2 and is sent as
        // 3.
        _sendData[2] = (byte) (calendar.get(calendar.MONTH) + 1); /**< .月 */
        _sendData[3] = (byte) calendar.get(calendar.DAY_OF_MONTH); /**< .日 */
        // HOUR_OF_DAY runs from 0 to 23, so 3 pm is sent as 15.
        _sendData[4] = (byte) calendar.get(calendar.HOUR_OF_DAY); /**< .时 */
        _sendData[5] = (byte) calendar.get(calendar.MINUTE); /**< .分 */
        _sendData[6] = (byte) calendar.get(calendar.SECOND); /**< .秒 */
    }

    @Override
    public void start(DataCallback callBack) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = targetDevice.value();
        // index chooses which unit of the target device type receives the date.
        packet.receiverId = index;
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.COMMON.value();
        packet.cmdId = CmdIdCommon.CmdIdType.SetDate.value();
        packet.data = getSendData();
        packet.timeOut = 2000;
        packet.repeatTimes = 5;
        start(packet, callBack);
    }
}
