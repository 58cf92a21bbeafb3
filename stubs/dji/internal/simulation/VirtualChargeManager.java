// Stand-in for the drone SDK's class VirtualChargeManager, missing from this repo (the SDK's internals are not available here).
package dji.internal.simulation;

/** The simulation's virtual charge, told each time the simulated product reports itself. */
public class VirtualChargeManager {
    private static final VirtualChargeManager INSTANCE = new VirtualChargeManager();

    public static VirtualChargeManager getInstance() {
        return INSTANCE;
    }

    /** This stand-in simulates no charge, so there is nothing to update. */
    public void update() {
    }
}
