/*
 * License subtype carrying four floats read from AdsbLicenseInfo after the base fields are set:
 * first from getLatitude, second from getLongitude, third from getAltitude and fourth from
 * getSpeed.
 */
package dji.internal.logics.whitelist.licenses;

import dji.midware.data.model.P3.AdsbLicenseInfo;

public class QuadFloatLicense extends License {
    /**
     * The fields are declared out of numeric order, but only their names tie them to their getters
     * and setters.
     */
    private float first;
    private float fourth;
    private float second;
    private float third;

    /**
     * Leaves all four floats at 0.0f until the setters assign them.
     */
    public QuadFloatLicense() {
    }

    public QuadFloatLicense(AdsbLicenseInfo adsbLicenseInfo, int pos) {
        super(adsbLicenseInfo, pos);
        this.first = adsbLicenseInfo.getLatitude();
        this.second = adsbLicenseInfo.getLongitude();
        this.third = adsbLicenseInfo.getAltitude();
        this.fourth = adsbLicenseInfo.getSpeed();
    }

    public float getFirst() {
        return this.first;
    }

    public void setFirst(float first) {
        this.first = first;
    }

    public float getSecond() {
        return this.second;
    }

    public void setSecond(float second) {
        this.second = second;
    }

    public float getThird() {
        return this.third;
    }

    public void setThird(float third) {
        this.third = third;
    }

    public float getFourth() {
        return this.fourth;
    }

    public void setFourth(float fourth) {
        this.fourth = fourth;
    }
}
