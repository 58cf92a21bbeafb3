// Stand-in for the drone SDK's enum Model, missing from this repo (the SDK's internals are not available here).
package dji.common.product;

/**
 * Product models: every constant the repo names. Each display name is the constant's name in
 * words.
 */
public enum Model {
    UNKNOWN_AIRCRAFT("Unknown aircraft"),
    UNKNOWN_HANDHELD("Unknown handheld"),
    INSPIRE_1("Inspire 1"),
    INSPIRE_1_PRO("Inspire 1 Pro"),
    INSPIRE_1_RAW("Inspire 1 Raw"),
    INSPIRE_2("Inspire 2"),
    MATRICE_100("Matrice 100"),
    MATRICE_200("Matrice 200"),
    MATRICE_210("Matrice 210"),
    MATRICE_210_RTK("Matrice 210 RTK"),
    MATRICE_600("Matrice 600"),
    MATRICE_600_PRO("Matrice 600 Pro"),
    MAVIC_PRO("Mavic Pro"),
    PHANTOM_3_ADVANCED("Phantom 3 Advanced"),
    PHANTOM_3_PROFESSIONAL("Phantom 3 Professional"),
    PHANTOM_3_STANDARD("Phantom 3 Standard"),
    Phantom_3_4K("Phantom 3 4K"),
    PHANTOM_4("Phantom 4"),
    PHANTOM_4_PRO("Phantom 4 Pro"),
    PHANTOM_4_ADV("Phantom 4 Adv"),
    PHANTOM_4_ADVANCED("Phantom 4 Advanced"),
    Spark("Spark"),
    OSMO("Osmo"),
    OSMO_PRO("Osmo Pro"),
    OSMO_RAW("Osmo Raw"),
    OSMO_PLUS("Osmo Plus"),
    OSMO_MOBILE("Osmo Mobile"),
    ZENMUSE_Z3("Zenmuse Z3");

    private final String displayName;

    Model(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
