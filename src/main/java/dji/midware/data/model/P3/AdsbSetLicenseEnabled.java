/*
 * Sends a license enable or disable request to the flight controller under the ADS-B command set,
 * then decodes the per-entry flags in the reply. doPack builds a 6-byte payload from value, the
 * mode flag and enabled. The reply holds a count at position 1, then count bytes read as flags,
 * then count more bytes read as inverted flags. One shared instance holds the settings between
 * calls, so a setter left uncalled keeps its earlier value.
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
import dji.midware.util.ByteUtil;

public class AdsbSetLicenseEnabled extends DataBase implements Sendable {
    private static final int LENGTH = 20;
    private static AdsbSetLicenseEnabled instance;
    private byte[] data;
    private boolean enabled = false;
    private int channel = 0;
    private int mode = 0;
    private int value = 0;

    /**
     * Both locks use the class monitor, so every caller receives the same instance.
     */
    public static synchronized AdsbSetLicenseEnabled getInstance() {
        AdsbSetLicenseEnabled adsbSetLicenseEnabled;
        synchronized (AdsbSetLicenseEnabled.class) {
            if (instance == null) {
                instance = new AdsbSetLicenseEnabled();
            }
            adsbSetLicenseEnabled = instance;
        }
        return adsbSetLicenseEnabled;
    }

    public int getStatus() {
        return get(0, 1, Integer.class).intValue();
    }

    public AdsbSetLicenseEnabled setValue(int value) {
        this.value = value;
        return this;
    }

    public AdsbSetLicenseEnabled setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public AdsbSetLicenseEnabled setModeFlag(boolean modeFlag) {
        // Stored as 1 or 0, and doPack writes it into byte 4.
        this.mode = modeFlag ? 1 : 0;
        return this;
    }

    public AdsbSetLicenseEnabled setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AdsbSetLicenseEnabled setData(byte[] data) {
        this.data = data;
        return this;
    }

    private int getCount() {
        return get(1, 1, Integer.class).intValue();
    }

    /**
     * With count 3, flags come from positions 2, 3 and 4, and a byte equal to 1 yields true. A
     * count of 0 gives an empty array.
     */
    public boolean[] getFlags() {
        int count = getCount();
        boolean[] flags = new boolean[count];
        for (int i = 0; i < count; i++) {
            flags[i] = get(i + 2, 1, Integer.class).intValue() == 1;
        }
        return flags;
    }

    /**
     * The second run starts right after the first: with count 3 it reads positions 5, 6 and 7.
     * Here a byte equal to 0 yields true, the reverse of getFlags.
     */
    public boolean[] getInvertedFlags() {
        int count = getCount();
        int offset = count + 2;
        boolean[] flags = new boolean[count];
        for (int i = 0; i < count; i++) {
            flags[i] = get(offset + i, 1, Integer.class).intValue() == 0;
        }
        return flags;
    }

    @Override // dji.midware.data.manager.P3.DataBase
    protected void doPack() {
        this._sendData = new byte[6];
        // Bytes 0 to 3 hold value as produced by ByteUtil.intToBytes, so the byte order is
        // whatever that helper uses.
        System.arraycopy(ByteUtil.intToBytes(this.value), 0, this._sendData, 0, 4);
        this._sendData[4] = (byte) this.mode;
        if (this.enabled) {
            this._sendData[5] = 1;
        } else {
            this._sendData[5] = 0;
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
        packet.cmdId = CmdIdADS_B.CmdIdType.SetLicenseEnabled.value();
        start(packet, callback);
    }
}
