// Stand-in for the drone SDK's internal enum LicenseType (the SDK's internals are not available here).
package dji.internal.logics.whitelist.licenses;

public enum LicenseType {
    CIRCLE_UNLOCK_AREA;

    /**
     * The type for a licence's type code. This stand-in's own encoding: the code is the
     * constant's position in this list; any other code has no type (null).
     */
    public static LicenseType find(int value) {
        LicenseType[] all = values();
        return value >= 0 && value < all.length ? all[value] : null;
    }
}
