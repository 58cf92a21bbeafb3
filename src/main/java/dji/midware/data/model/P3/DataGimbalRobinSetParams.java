/*
 * Writes one or more gimbal parameters, looking each one up by name through ParamManager2 for its
 * index, size and type. A single parameter is chosen with selectParam or setParam. A batch is set
 * with setNames and setValues, which are matched by position. doPack encodes entries as index,
 * size and value bytes. When the reply arrives, setRecData writes the current parameter's value
 * back into ParamManager2.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.config.P3.CmdIdGimbal;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.packet.pack.CommandPacket;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.data.manager.P3.ParamManager2;
import dji.midware.data.params.P3.ParamInfo;
import dji.midware.util.ByteUtil;

public class DataGimbalRobinSetParams extends DataBase implements Sendable {
    private static DataGimbalRobinSetParams instance;
    private ParamInfo paramInfo;
    private String[] names;
    /**
     * Matched by position with names. It needs at least as many entries as names, or doPack throws
     * ArrayIndexOutOfBoundsException.
     */
    private Number[] values;
    private Number value;

    public DataGimbalRobinSetParams() {
        paramInfo = null;
        names = null;
        values = null;
    }

    public static synchronized DataGimbalRobinSetParams getInstance() {
        DataGimbalRobinSetParams dataGimbalRobinSetParams;
        synchronized (DataGimbalRobinSetParams.class) {
            if (instance == null) {
                instance = new DataGimbalRobinSetParams();
            }
            dataGimbalRobinSetParams = instance;
        }
        return dataGimbalRobinSetParams;
    }

    /**
     * Resends the value ParamManager2 already holds for the parameter, taken from setvalue.
     */
    public DataGimbalRobinSetParams selectParam(String name) {
        paramInfo = ParamManager2.read(name);
        value = paramInfo.setvalue;
        return this;
    }

    /**
     * The value is stored here and only written into ParamManager2 when the reply reaches
     * setRecData.
     */
    public DataGimbalRobinSetParams setParam(String name, Number v) {
        paramInfo = ParamManager2.read(name);
        value = v;
        return this;
    }

    public DataGimbalRobinSetParams setValues(Number... v) {
        values = v;
        return this;
    }

    public DataGimbalRobinSetParams setNames(String... strings) {
        names = strings;
        return this;
    }

    /**
     * The batch path wins whenever names is set. Otherwise a single parameter is packed, and if
     * neither was chosen _sendData is left as it was.
     */
    @Override
    protected void doPack() {
        byte[] valueArray = null;
        if (names != null) {
            // The first pass sizes the buffer, with 2 header bytes plus the value size for each
            // entry. For example, params of size 4 and 2 give 6 + 4 = 10 bytes.
            int nLen = 0;
            for (String str : names) {
                paramInfo = ParamManager2.read(str);
                nLen += paramInfo.size + 2;
            }
            _sendData = new byte[nLen];
            nLen = 0;
            // each entry: index byte, size byte, then the value bytes
            for (int i = 0; i < names.length; i++) {
                paramInfo = ParamManager2.read(names[i]);
                ByteUtil.copyBytes(ByteUtil.intToShortBytes(paramInfo.index), _sendData, nLen);
                _sendData[nLen] = (byte) paramInfo.index;
                nLen++;
                byte[] bArr = _sendData;
                int nLen2 = nLen + 1;
                // The size byte follows the index byte, and the value starts at nLen2.
                bArr[nLen] = (byte) paramInfo.size;
                value = values[i];
                // The value is converted to a byte array by type. Only the first paramInfo.size
                // bytes are copied, so the array must be at least that long.
                switch (paramInfo.typeId) {
                    case BYTE:
                        valueArray = ByteUtil.shortToBytes((short) value.byteValue());
                        break;
                    case INT08S:
                    case INT16S:
                    case INT16U:
                    case INT32S:
                    case INT08U:
                        valueArray = ByteUtil.intToBytes(value.intValue());
                        break;
                    case INT32U:
                    case INT64S:
                    case INT64U:
                        valueArray = ByteUtil.longToBytes(value.longValue());
                        break;
                    case DOUBLE:
                        valueArray = ByteUtil.doubleToBytes(value.doubleValue());
                        break;
                    default:
                        valueArray = ByteUtil.floatToBytes(value.floatValue());
                        break;
                }
                System.arraycopy(valueArray, 0, _sendData, nLen2, paramInfo.size);
                // The next entry starts right after this value. In the example above, the second
                // entry starts at offset 6.
                nLen = nLen2 + paramInfo.size;
            }
            // Clearing names makes the next doPack use the single-parameter path. After the loop,
            // paramInfo and value hold the last entry's data.
            names = null;
        } else if (paramInfo != null) {
            // The single entry has the same layout as a batch entry: index at 0, size at 1 and the
            // value from 2.
            _sendData = new byte[(paramInfo.size + 2)];

            _sendData[0] = (byte) paramInfo.index;
            _sendData[1] = (byte) paramInfo.size;
            switch (paramInfo.typeId) {
                case BYTE:
                    valueArray = ByteUtil.shortToBytes((short) value.byteValue());
                    break;
                case INT08S:
                case INT16S:
                case INT16U:
                case INT32S:
                case INT08U:
                    valueArray = ByteUtil.intToBytes(value.intValue());
                    break;
                case INT32U:
                case INT64S:
                case INT64U:
                    valueArray = ByteUtil.longToBytes(value.longValue());
                    break;
                case DOUBLE:
                    valueArray = ByteUtil.doubleToBytes(value.doubleValue());
                    break;
                default:
                    valueArray = ByteUtil.floatToBytes(value.floatValue());
                    break;
            }
            System.arraycopy(valueArray, 0, _sendData, 2, paramInfo.size);
        }
    }

    /**
     * Stores value under paramInfo's name. After a batch send, that is only the last entry, and a
     * null paramInfo throws here.
     */
    @Override
    public void setRecData(byte[] pdata) {
        super.setRecData(pdata);
        ParamManager2.write(paramInfo.name, value);
    }

    @Override
    public void start(DataCallback callback) {
        CommandPacket p = new CommandPacket();
        p.senderType = DeviceType.APP.value();
        p.receiverType = DeviceType.GIMBAL.value();
        p.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        p.needAck = DataConfig.NEEDACK.YES.value();
        p.encryptType = DataConfig.EncryptType.NO.value();
        p.cmdSet = CmdSet.GIMBAL.value();
        p.cmdId = CmdIdGimbal.CmdIdType.RobinSetParams.value();
        start(p, callback);
    }
}
