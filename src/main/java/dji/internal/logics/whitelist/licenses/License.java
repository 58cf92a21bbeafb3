/*
 * Base license record, filled in one of three ways: decoded from an AdsbLicenseInfo plus a
 * position index, assembled through the nested Builder, or default-constructed and then set field
 * by field. Subclasses call the AdsbLicenseInfo constructor first and then read their extra fields
 * from the same info object. Every field has a getter and a setter, and no value is validated;
 * unset fields keep Java's zero, false or null.
 */
package dji.internal.logics.whitelist.licenses;

import dji.midware.data.model.P3.AdsbLicenseInfo;
import dji.midware.util.ByteUtil;

import java.nio.ByteBuffer;

public class License {
    protected int count;
    protected boolean enabled;
    protected byte[] payload;
    protected boolean permanent;
    protected int productId;
    protected int deviceId;
    protected LicenseType type;
    protected String name;
    protected int index;
    protected int level;

    /**
     * Mutable staging object. Each with-method returns this same builder for chaining, and any
     * field never set stays zero, false or null in the built License.
     */
    public static final class Builder {
        private int count;
        private boolean enabled;
        private byte[] payload;
        private boolean permanent;
        private int productId;
        private int deviceId;
        private LicenseType type;
        private String name;
        private int index;
        private int level;

        public Builder withCount(int count) {
            this.count = count;
            return this;
        }

        public Builder withPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public Builder withPermanent(boolean permanent) {
            this.permanent = permanent;
            return this;
        }

        public Builder withProductId(int productId) {
            this.productId = productId;
            return this;
        }

        public Builder withDeviceId(int deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder withType(LicenseType type) {
            this.type = type;
            return this;
        }

        public Builder withIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder withLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Each call makes a new License from the builder's current values, so one builder can
         * produce several instances. Those instances share the payload array by reference.
         */
        public License build() {
            return new License(this);
        }
    }

    public License() {
    }

    /**
     * Maps AdsbLicenseInfo getters onto fields by position rather than by matching names. The
     * device-id bytes become productId, the timestamp bytes become deviceId, getCount selects the
     * type, getFlags gives level, isSuccess gives permanent and getValue36 gives count.
     */
    public License(AdsbLicenseInfo info, int i) {
        this.name = ByteUtil.getString(info.getSerialNumber());
        // ByteBuffer.wrap reads the first four bytes in big-endian order, the default. For
        // example, bytes 00 00 01 02 give 258. Extra bytes are ignored, and fewer than four throw
        // BufferUnderflowException; the same applies to the next line.
        this.productId = ByteBuffer.wrap(info.getDeviceId()).getInt();
        this.deviceId = ByteBuffer.wrap(info.getTimestamp()).getInt();
        this.type = LicenseType.find(info.getCount());
        this.level = info.getFlags();
        this.payload = info.getPayload();
        this.enabled = info.isEnabled();
        this.permanent = info.isSuccess();
        this.count = info.getValue36();
        // The index comes from the caller-supplied position i, not from info.
        this.index = i;
    }

    /**
     * Private, so Builder.build is the only way in. It copies every builder field as is, without
     * checks.
     */
    private License(Builder builder) {
        this.productId = builder.productId;
        this.deviceId = builder.deviceId;
        this.level = builder.level;
        this.index = builder.index;
        this.count = builder.count;
        this.enabled = builder.enabled;
        this.permanent = builder.permanent;
        this.payload = builder.payload;
        this.name = builder.name;
        this.type = builder.type;
    }

    public void setType(LicenseType type) {
        this.type = type;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public int getProductId() {
        return this.productId;
    }

    public LicenseType getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public int getCount() {
        return this.count;
    }

    public int getIndex() {
        return this.index;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isPermanent() {
        return this.permanent;
    }
}
