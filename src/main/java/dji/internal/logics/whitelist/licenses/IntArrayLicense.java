/*
 * License subtype holding an int array read from AdsbLicenseInfo.getIntArray, with a single-value
 * membership test and a whole-list comparison over that array.
 */
package dji.internal.logics.whitelist.licenses;

import dji.midware.data.model.P3.AdsbLicenseInfo;

import java.util.List;

public class IntArrayLicense extends License {
    private int[] values;

    /**
     * Leaves values null, so containsValue throws NullPointerException until setValues is called,
     * and so does matchesValues for any non-null list.
     */
    public IntArrayLicense() {
    }

    public IntArrayLicense(AdsbLicenseInfo adsbLicenseInfo, int pos) {
        super(adsbLicenseInfo, pos);
        this.values = adsbLicenseInfo.getIntArray();
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    /**
     * Linear scan that stops at the first match; an empty values array gives false.
     */
    public boolean containsValue(int value) {
        boolean found = false;
        for (int v : this.values) {
            if (v == value) {
                found = true;
                break;
            }
        }
        return found;
    }

    // True when the list has the same length and each of its elements occurs in this license's values.
    public boolean matchesValues(List<Integer> values) {
        // Duplicates are not counted, so this is not multiset equality: values {1, 2} and list [1,
        // 1] give true, because each 1 is found and the lengths agree. A null list returns false
        // without touching this.values.
        boolean isSame = false;
        if (values != null && values.size() == this.values.length) {
            int i = 0;
            while (i != values.size()) {
                boolean hasValue = false;
                int j = 0;
                while (j != this.values.length) {
                    // A null list element throws NullPointerException here, because equals is
                    // called on it. The int side is autoboxed, so Integer equality compares the
                    // numbers.
                    if (values.get(i).equals(this.values[j])) {
                        hasValue = true;
                    }
                    j++;
                }
                if (hasValue) {
                    i++;
                } else {
                    // The first list element missing from values ends the check with false.
                    return isSame;
                }
            }
            isSame = true;
        }
        return isSame;
    }

    public int[] getValues() {
        return this.values;
    }
}
