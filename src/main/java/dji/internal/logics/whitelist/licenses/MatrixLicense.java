/*
 * License subtype adding a two-dimensional float array taken from AdsbLicenseInfo.getCoordinates.
 * getMatrix returns that same array reference, so changes made through it affect the license.
 */
package dji.internal.logics.whitelist.licenses;

import dji.midware.data.model.P3.AdsbLicenseInfo;

public class MatrixLicense extends License {
    private float[][] matrix;

    public MatrixLicense() {
    }

    public MatrixLicense(AdsbLicenseInfo adsbLicenseInfo, int pos) {
        super(adsbLicenseInfo, pos);
        this.matrix = adsbLicenseInfo.getCoordinates();
    }

    public void setMatrix(float[][] matrix) {
        this.matrix = matrix;
    }

    public float[][] getMatrix() {
        return this.matrix;
    }
}
