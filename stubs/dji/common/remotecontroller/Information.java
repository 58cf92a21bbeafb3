// Stand-in for the drone SDK's class Information, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

/** A slave remote controller that asks for gimbal control; built with the Builder. */
public class Information {
    private final byte identifier;
    private final String name;
    private final String password;
    private final short signalQuality;
    private final boolean gimbalControlPermission;

    private Information(Builder builder) {
        this.identifier = builder.identifier;
        this.name = builder.name;
        this.password = builder.password;
        this.signalQuality = builder.signalQuality;
        this.gimbalControlPermission = builder.gimbalControlPermission;
    }

    public static class Builder {
        private byte identifier;
        private String name;
        private String password;
        private short signalQuality;
        private boolean gimbalControlPermission;

        public Builder identifier(byte identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder signalQuality(short signalQuality) {
            this.signalQuality = signalQuality;
            return this;
        }

        public Builder hasGimbalControlPermission(boolean gimbalControlPermission) {
            this.gimbalControlPermission = gimbalControlPermission;
            return this;
        }

        public Information build() {
            return new Information(this);
        }


        /** The same, for an identifier given as an int (its low 8 bits are kept). */

        public Builder identifier(int identifier) {

            return identifier((byte) identifier);

        }

    }

    public interface ControlRequestCallback {
        void onReceive(Information information);
    }
}
