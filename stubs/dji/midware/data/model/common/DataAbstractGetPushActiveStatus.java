// Stand-in for the drone SDK's internal class DataAbstractGetPushActiveStatus (the SDK's internals are not available here).
package dji.midware.data.model.common;

/** Reads (TYPE.GET) the activation status of a device, which carries its serial number. */
public class DataAbstractGetPushActiveStatus extends dji.midware.data.manager.P3.DataBase {

    public enum TYPE {
        GET;
    }

    private TYPE type;

    public DataAbstractGetPushActiveStatus setType(TYPE type) {
        this.type = type;
        return this;
    }

    private String sn;

    public String getSN() {
        return sn;
    }

    public void setSN(String sn) {
        this.sn = sn;
    }

    /** Versions of the activation protocol. */
    public enum DJIActiveVersion {
        Ver1_1;
    }

    private DJIActiveVersion version;

    public DataAbstractGetPushActiveStatus setVersion(DJIActiveVersion version) {
        this.version = version;
        return this;
    }

    public DJIActiveVersion getVersion() {
        return version;
    }
}
