/*
 * Holds one tracked aircraft's AirSense reading (code, heading, distance, warning level and
 * relative direction) as a value object with final fields, assembled through the nested Builder.
 * The Builder setters chain, and build copies the builder's current values into a new instance, so
 * one builder can produce several states. Callback delivers a batch of these states as an array.
 * Equality and hashing cover all five fields, so states can be compared or kept in hash-based
 * collections.
 */
package dji.common.flightcontroller.adsb;

public class AirSenseAirplaneState {
    private final String code;
    private final float heading;
    private final int distance;
    private final AirSenseWarningLevel warningLevel;
    private final AirSenseDirection relativeDirection;

    public interface Callback {
        void onUpdate(AirSenseAirplaneState[] airSenseAirplaneStateArr);
    }

    /**
     * Fields that are never set keep Java defaults, so a state built without code or warningLevel
     * carries null there, and zero for heading or distance.
     */
    public static class Builder {
        private String code;
        private int distance;
        private float heading;
        private AirSenseDirection relativeDirection;
        private AirSenseWarningLevel warningLevel;

        public Builder code(String value) {
            this.code = value;
            return this;
        }

        public Builder heading(float value) {
            this.heading = value;
            return this;
        }

        public Builder distance(int value) {
            this.distance = value;
            return this;
        }

        public Builder warningLevel(AirSenseWarningLevel value) {
            this.warningLevel = value;
            return this;
        }

        public Builder relativeDirection(AirSenseDirection value) {
            this.relativeDirection = value;
            return this;
        }

        public AirSenseAirplaneState build() {
            return new AirSenseAirplaneState(this);
        }
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Reads the builder's fields once, here, so later changes to the builder do not reach this
     * instance.
     */
    public AirSenseAirplaneState(Builder builder) {
        this.code = builder.code;
        this.heading = builder.heading;
        this.distance = builder.distance;
        this.warningLevel = builder.warningLevel;
        this.relativeDirection = builder.relativeDirection;
    }

    public float getHeading() {
        return this.heading;
    }

    public int getDistance() {
        return this.distance;
    }

    public AirSenseWarningLevel getWarningLevel() {
        return this.warningLevel;
    }

    public AirSenseDirection getRelativeDirection() {
        return this.relativeDirection;
    }

    public boolean equals(Object o) {
        boolean z = true;
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AirSenseAirplaneState that = (AirSenseAirplaneState) o;
        // Float.compare is used instead of ==, so two NaN headings count as equal while 0.0f and
        // -0.0f do not.
        if (Float.compare(that.getHeading(), getHeading()) != 0 || getDistance() != that.getDistance()) {
            return false;
        }
        if (getCode() == null ? that.getCode() != null : !getCode().equals(that.getCode())) {
            return false;
        }
        if (getWarningLevel() != that.getWarningLevel()) {
            return false;
        }
        if (getRelativeDirection() != that.getRelativeDirection()) {
            z = false;
        }
        return z;
    }

    public int hashCode() {
        int i = 0;
        // Folds the fields in order with multiplier 31. A null code or warning level adds 0, and
        // so does a heading of 0.0f or -0.0f. For example, with only distance 5 set:
        // ((0*31+0)*31+5)=5, times 31 is 155, plus 0, times 31 is 4805.
        int hashCode = (((((((getCode() != null ? getCode().hashCode() : 0) * 31) + (getHeading() != 0.0f ? Float.floatToIntBits(getHeading()) : 0)) * 31) + getDistance()) * 31) + (getWarningLevel() != null ? getWarningLevel().hashCode() : 0)) * 31;
        if (getRelativeDirection() != null) {
            i = getRelativeDirection().hashCode();
        }
        return hashCode + i;
    }
}
