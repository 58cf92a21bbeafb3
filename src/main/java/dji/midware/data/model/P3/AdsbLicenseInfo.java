/*
 * Requests license data from the flight controller over the ADS-B command set and decodes the
 * reply. A caller sets subCmd, then start sends it as a one-byte request. Afterwards the accessors
 * read the reply, some through the inherited get with a position and width, others by copying from
 * getPayload, which drops the first four received bytes. One shared instance serves every caller,
 * so subCmd and the last reply are common to all of them. Several readers overlap: positions 40 to
 * 47 are read as latitude, longitude, type, level and the first coordinate pair.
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

public class AdsbLicenseInfo extends DataBase implements Sendable {
    private static final int BLOCK_OFFSET = 36;
    private static final int COUNT_OFFSET = 32;
    private static final int DEVICE_ID_OFFSET = 24;
    private static final int FLAGS_OFFSET = 30;
    private static final int HEADER_LENGTH = 4;
    private static final int MICRO_SCALE = 1000000;
    private static final int SERIAL_LENGTH = 20;
    private static final int START_OFFSET = 0;
    private static final int STATUS_OFFSET = 31;
    private static AdsbLicenseInfo instance;
    private int subCmd = -1;

    /**
     * The static synchronized method and the inner block lock the same class monitor. Creation
     * therefore happens once, and every caller gets the same object.
     */
    public static synchronized AdsbLicenseInfo getInstance() {
        AdsbLicenseInfo adsbLicenseInfo;
        synchronized (AdsbLicenseInfo.class) {
            if (instance == null) {
                instance = new AdsbLicenseInfo();
            }
            adsbLicenseInfo = instance;
        }
        return adsbLicenseInfo;
    }

    public int getStatusCode() {
        return get(0, 1, Integer.class).intValue();
    }

    public AdsbLicenseInfo setSubCmd(int subCmd) {
        this.subCmd = subCmd;
        return this;
    }

    public int getState() {
        return get(1, 1, Integer.class).intValue();
    }

    // received data without the 4-byte header
    public byte[] getPayload() {
        // Throws NegativeArraySizeException when fewer than four bytes were received. With exactly
        // four bytes the payload is empty.
        int length = this._recData.length;
        byte[] data = new byte[length - 4];
        System.arraycopy(this._recData, 4, data, 0, length - 4);
        return data;
    }

    /**
     * Payload bytes 0 to 19, that is received bytes 4 to 23. A payload under 20 bytes makes
     * arraycopy throw IndexOutOfBoundsException.
     */
    public byte[] getSerialNumber() {
        byte[] data = new byte[20];
        System.arraycopy(getPayload(), 0, data, 0, 20);
        return data;
    }

    public byte[] getDeviceId() {
        byte[] data = new byte[4];
        System.arraycopy(getPayload(), 20, data, 0, 4);
        return data;
    }

    /**
     * Payload bytes 24 to 27, right after the four device id bytes at 20 to 23.
     */
    public byte[] getTimestamp() {
        byte[] data = new byte[4];
        System.arraycopy(getPayload(), 24, data, 0, 4);
        return data;
    }

    public int getFlags() {
        return get(34, 1, Integer.class).intValue();
    }

    public int getCount() {
        return get(35, 1, Integer.class).intValue();
    }

    public boolean isEnabled() {
        return get(2, 1, Integer.class).intValue() == 1;
    }

    public int getValue36() {
        return get(36, 4, Integer.class).intValue();
    }

    public boolean isSuccess() {
        return get(3, 1, Integer.class).intValue() == 0;
    }

    /**
     * Payload bytes 36 to 75, so at least 80 received bytes are needed or arraycopy throws.
     */
    public byte[] getRawBlock() {
        byte[] data = new byte[40];
        System.arraycopy(getPayload(), 36, data, 0, 40);
        return data;
    }

    /**
     * Splits the 40-byte block into ten 4-byte words: word i comes from block bytes 4i to 4i+3, so
     * word 2 comes from bytes 8 to 11. The scratch array can be reused each pass because
     * bytesToInt yields a plain int.
     */
    public int[] getIntArray() {
        int[] ints = new int[10];
        byte[] item = new byte[4];
        byte[] data = getRawBlock();
        for (int i = 0; i < ints.length; i++) {
            System.arraycopy(data, i * 4, item, 0, 4);
            ints[i] = ByteUtil.bytesToInt(item);
        }
        return ints;
    }

    public float getLatitude() {
        // Divides the raw integer by one million, so 31234567 becomes about 31.234567. A float
        // holds roughly seven significant digits, so the last decimals may round.
        return (get(40, 4, Integer.class).intValue() * 1.0f) / 1000000.0f;
    }

    public float getLongitude() {
        return (get(44, 4, Integer.class).intValue() * 1.0f) / 1000000.0f;
    }

    public int getAltitude() {
        return get(48, 4, Integer.class).intValue();
    }

    public int getType() {
        return get(40, 2, Integer.class).intValue();
    }

    public int getSpeed() {
        return get(52, 4, Integer.class).intValue();
    }

    public int getLevel() {
        return get(40, 1, Integer.class).intValue();
    }

    @Override // dji.midware.data.manager.P3.DataBase
    protected void doPack() {
        this._sendData = new byte[1];
        // The default subCmd of -1 packs as 0xFF.
        this._sendData[0] = (byte) this.subCmd;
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
        packet.cmdId = CmdIdADS_B.CmdIdType.RequestLicense.value();
        packet.data = getSendData();
        start(packet, callback);
    }

    /**
     * Reads the four single-byte fields at positions 41 to 44. These lie inside the span that
     * getLatitude reads as one 4-byte value.
     */
    public int[] getByteValues() {
        int[] values = new int[4];
        for (int i = 0; i < 4; i++) {
            values[i] = get(i + 41, 1, Integer.class).intValue();
        }
        return values;
    }

    /**
     * Five latitude/longitude pairs, eight positions apart, each scaled down by one million. Pair
     * i, item j sits at 40 + 8i + 4j, so pair 2's second value is at 60. Pair 0 matches
     * getLatitude and getLongitude.
     */
    public float[][] getCoordinates() {
        float[][] coordinates = new float[5][];
        for (int i = 0; i < 5; i++) {
            coordinates[i] = new float[2];
            for (int j = 0; j < 2; j++) {
                coordinates[i][j] = (get((i * 8) + 40 + (j * 4), 4, Integer.class).intValue() * 1.0f) / 1000000.0f;
            }
        }
        return coordinates;
    }
}
