/*
 * Sends a list of serial-number and version pairs in the common command set, by default to DM368
 * index 0, and expects an ack. Callers add each entry with addItem. doPack then writes a count
 * byte followed by one 16-byte record per entry: the serial bytes start at record offset 0 and
 * four version bytes start at offset 8. The item list is kept on the instance between packs.
 */
package dji.midware.data.model.P3;

import android.util.Log;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.packet.send.CommandPacket;
import dji.midware.data.config.P3.CmdIdCommon;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

import java.util.ArrayList;

public class SetNewestVersions extends DataBase implements Sendable {
    public static class VersionInfo {
        public String serial;
        public String version;
        public byte[] toBytes() {
            String ver = version.replace(".", "");
            String one = ver.substring(0, 2);
            String two = ver.substring(2, 4);
            String three = ver.substring(4, 6);
            String four = ver.substring(6);
            Log.e("getGlassNewestVersion", "version");
            byte[] ret = {ByteUtil.shortToByte(Short.parseShort(one)),
                            ByteUtil.shortToByte(Short.parseShort(two)),
                            ByteUtil.shortToByte(Short.parseShort(three)),
                            ByteUtil.shortToByte(Short.parseShort(four))};
            return ret;
        }
    };

    private DeviceType targetDevice = DeviceType.DM368;
    private int index = 0;
    private ArrayList<VersionInfo> items = new ArrayList<>();

    public SetNewestVersions setIndex(int index) {
        this.index = index;
        return this;
    }

    public SetNewestVersions setTargetDevice(DeviceType sender) {
        this.targetDevice = sender;
        return this;
    }

    public void addItem(VersionInfo item) {
        items.add(item);
    }

    @Override
    protected void doPack() {
        _sendData = new byte[items.size() * 16 + 1];
        // The count byte is items.size(), so two items give a 33-byte buffer.
        _sendData[0] = (byte) items.size();
        // each entry takes 16 bytes after the count byte
        int offset = 1;
        for (VersionInfo item : items) {
            byte[] sn = ByteUtil.stringToBytes(item.serial);
            // A serial of up to 8 bytes stays clear of the version bytes at offset + 8, and any
            // unused bytes in between stay zero.
            System.arraycopy(sn, 0, _sendData, offset, sn.length);
            byte[] ver = item.toBytes();
            System.arraycopy(ver, 0, _sendData, offset + 8, ver.length);
            offset += 16;
        }
    }

    @Override
    public void start(DataCallback callBack) {
        CommandPacket packet = new CommandPacket();
        packet.senderType = DeviceType.APP.value();
        packet.receiverType = targetDevice.value();
        packet.receiverId = index;
        packet.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        packet.needAck = DataConfig.NEEDACK.YES.value();
        packet.encryptType = DataConfig.EncryptType.NO.value();
        packet.cmdSet = CmdSet.COMMON.value();
        packet.cmdId = CmdIdCommon.CmdIdType.SetNewestVersions.value();
        packet.timeOut = 2000;
        packet.repeatTimes = 2;
        start(packet, callBack);
    }
}
