/*
 * License subtype adding one int, which is taken from AdsbLicenseInfo.getType after the base
 * constructor sets the shared fields.
 */
package dji.internal.logics.whitelist.licenses;

import dji.midware.data.model.P3.AdsbLicenseInfo;

public class IntLicense extends License {
    private int value;

    public IntLicense() {
    }

    public IntLicense(AdsbLicenseInfo adsbLicenseInfo, int pos) {
        super(adsbLicenseInfo, pos);
        this.value = adsbLicenseInfo.getType();
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
