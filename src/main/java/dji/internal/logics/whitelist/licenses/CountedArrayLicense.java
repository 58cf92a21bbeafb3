/*
 * License subtype that adds an int count2 and an int array. The constructor fills the base fields
 * first, then takes count2 from AdsbLicenseInfo.getLevel and items from getByteValues.
 */
package dji.internal.logics.whitelist.licenses;

import dji.midware.data.model.P3.AdsbLicenseInfo;

public class CountedArrayLicense extends License {
    private int count2;
    private int[] items;

    /**
     * Leaves count2 at zero and items null until the setters assign them.
     */
    public CountedArrayLicense() {
    }

    public CountedArrayLicense(AdsbLicenseInfo adsbLicenseInfo, int pos) {
        super(adsbLicenseInfo, pos);
        this.count2 = adsbLicenseInfo.getLevel();
        this.items = adsbLicenseInfo.getByteValues();
    }

    public int getCount2() {
        return this.count2;
    }

    public void setCount2(int count) {
        this.count2 = count;
    }

    public void setItems(int[] items) {
        this.items = items;
    }

    public int[] getItems() {
        return this.items;
    }
}
