/*
 * Delivers an array of loaded License objects in one call.
 */
package dji.internal.logics.whitelist.callbacks;

import dji.internal.logics.whitelist.licenses.License;

public interface LicenseListCallback {
    void onLicensesLoaded(License[] licenses);
}
