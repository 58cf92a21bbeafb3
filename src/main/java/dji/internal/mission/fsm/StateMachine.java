package dji.internal.mission.fsm;

import dji.common.mission.MissionState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State machine whose transitions are defined with from()/fromAll() followed by to().
 */
@SuppressWarnings("UnusedReturnValue")
public class StateMachine {

    /**
     * Error for a failed state transition. The message has two %s placeholders, for the source
     * and target states.
     */
    public static final RuntimeException TRANSIT_ERROR = new RuntimeException(new String("Could not transit state from %s to %s"));

    private MissionState currentState;
    private Map<MissionState, List<MissionState>> transitions = new ConcurrentHashMap<>();
    private Set<MissionState> knownStates = Collections.newSetFromMap(new ConcurrentHashMap<MissionState, Boolean>());
    private Set<MissionState> globalTargets = Collections.newSetFromMap(new ConcurrentHashMap<MissionState, Boolean>());
    private List<MissionState> pendingStates = new CopyOnWriteArrayList<>();

    private boolean forceTransit = false;

    private synchronized boolean transit(MissionState newState, boolean force) {

        // A transition is accepted when the call forces it, when the tables allow it, or while
        // forceTransit is set on the machine.
        if (force || canTransit(newState) || forceTransit) {

            currentState = newState;
            return true;
        }

        return false;
    }

    /**
     * returns current of FSM
     */
    public synchronized MissionState getCurrentState() {
        return currentState;
    }

    /**
     * add global target that can be transited from any state
     */
    public StateMachine addGlobalTargets(MissionState... vals) {

        for (MissionState state : vals) {
            globalTargets.add(state);
        }

        return this;
    }

    public synchronized void setForceTransit(boolean value) {
        forceTransit = value;
    }

    public boolean transitTo(MissionState state) {
        return transit(state, false);
    }

    /**
     * add all known states as a "from" of the transition requires to define target state with "to"
     */
    public StateMachine fromAll() {
        // Only states known at this moment are taken. States added later through from() or to()
        // are not included.
        for (MissionState state : knownStates) {
            pendingStates.add(state);
        }
        return this;
    }

    /**
     * a from part of the transition requires to define target state with "to"
     */
    public StateMachine from(MissionState... values) {
        if (values.length > 0) {
            pendingStates.addAll(Arrays.asList(values));
            knownStates.addAll(Arrays.asList(values));
        }
        return this;
    }

    public void transitForced(MissionState state) {
        // Skips every transition check, and the result is discarded.
        transit(state, true);
    }

    /**
     * "to" part of the transition
     */
    public StateMachine to(MissionState... toStates) {

        // An empty target list throws.
        if (pendingStates.isEmpty() || toStates.length <= 0) {
            throw new RuntimeException("Null To state or missing From state");
        }

        knownStates.addAll(Arrays.asList(toStates));

        // Duplicates are kept, so repeating a to() lists the target twice, which contains()
        // tolerates.
        for (MissionState state : pendingStates) {
            List<MissionState> targetStates = transitions.get(state);

            if (targetStates == null) {
                targetStates = new ArrayList<>();
            }

            targetStates.addAll(Arrays.asList(toStates));
            transitions.put(state, targetStates);
        }

        // Clearing ends this from/to pair, so the next to() needs a new from() or fromAll().
        pendingStates.clear();

        return this;
    }

    public synchronized boolean canTransit(MissionState newState) {
        boolean result = false;

        // With no current state nothing is allowed, so the first state must come through
        // transitForced or forceTransit.
        if (currentState != null) {
            // Global targets are reachable from any state and are checked before the per-state
            // table.
            if (globalTargets.contains(newState)) {
                result = true;
            } else if (transitions.containsKey(currentState)) {
                result = transitions.get(currentState).contains(newState);
            }
        }

        return result;
    }

    public StateMachine addKnownState(MissionState missionState) {
        knownStates.add(missionState);
        return this;
    }

}
