// Stand-in for the drone SDK's class GPSData, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

/** The remote controller's GPS fix, built from its GPS push with the Builder. */
public class GPSData {
    private final GPSLocation location;
    private final Time time;
    private final float eastSpeed;
    private final float northSpeed;
    private final int satelliteCount;
    private final float locationAccuracy;
    private final boolean valid;

    private GPSData(Builder builder) {
        this.location = builder.location;
        this.time = builder.time;
        this.eastSpeed = builder.eastSpeed;
        this.northSpeed = builder.northSpeed;
        this.satelliteCount = builder.satelliteCount;
        this.locationAccuracy = builder.locationAccuracy;
        this.valid = builder.valid;
    }

    /**
     * The only getter in this stub: location, time, the east and north speeds, accuracy and
     * validity are kept by the Builder but cannot be read back, while the SDK's GPSData has a
     * getter for each of them.
     */
    public int getSatelliteCount() {
        return satelliteCount;
    }

    public static class Builder {
        private GPSLocation location;
        private Time time;
        private float eastSpeed;
        private float northSpeed;
        private int satelliteCount;
        private float locationAccuracy;
        private boolean valid;

        public Builder location(GPSLocation location) {
            this.location = location;
            return this;
        }

        public Builder time(Time time) {
            this.time = time;
            return this;
        }

        public Builder eastSpeed(float eastSpeed) {
            this.eastSpeed = eastSpeed;
            return this;
        }

        public Builder northSpeed(float northSpeed) {
            this.northSpeed = northSpeed;
            return this;
        }

        public Builder satelliteCount(int satelliteCount) {
            this.satelliteCount = satelliteCount;
            return this;
        }

        public Builder locationAccuracy(float locationAccuracy) {
            this.locationAccuracy = locationAccuracy;
            return this;
        }

        public Builder isValid(boolean valid) {
            this.valid = valid;
            return this;
        }

        public GPSData build() {
            return new GPSData(this);
        }
    }

    public interface Callback {
        void onUpdate(GPSData gpsData);
    }

    /** A position: longitude first, then latitude. */
    public static class GPSLocation {
        private final double longitude;
        private final double latitude;

        public GPSLocation(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }
    }

    /** The GPS time of the fix. */
    public static class Time {
        private final byte hour;
        private final byte minute;
        private final byte second;
        private final int year;
        private final byte month;
        private final byte day;

        /**
         * Unlike the SDK's GPSData.Time, which has a getter for each field, this stub's Time
         * stores hour, minute, second, year, month and day with no way to read them.
         */
        private Time(Builder builder) {
            this.hour = builder.hour;
            this.minute = builder.minute;
            this.second = builder.second;
            this.year = builder.year;
            this.month = builder.month;
            this.day = builder.day;
        }

        public static class Builder {
            private byte hour;
            private byte minute;
            private byte second;
            private int year;
            private byte month;
            private byte day;

            public Builder hour(byte hour) {
                this.hour = hour;
                return this;
            }

            public Builder minute(byte minute) {
                this.minute = minute;
                return this;
            }

            public Builder second(byte second) {
                this.second = second;
                return this;
            }

            public Builder year(int year) {
                this.year = year;
                return this;
            }

            public Builder month(byte month) {
                this.month = month;
                return this;
            }

            public Builder day(byte day) {
                this.day = day;
                return this;
            }

            public Time build() {
                return new Time(this);
            }
        }
    }
}
