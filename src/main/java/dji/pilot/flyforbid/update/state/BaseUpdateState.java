/*
 * Base state that turns incoming messages into transitions through a per-state table. Each state
 * registers message codes with putState, and processMessage moves the owning machine to the mapped
 * target. Subclasses act on a message first, then call this processMessage so the table still
 * decides the transition.
 */
package dji.pilot.flyforbid.update.state;

import android.os.Message;

import dji.tools.sm.State;

import java.util.HashMap;
import java.util.Map;

class BaseUpdateState extends State {
    private final String stateTag = "FlyforbidUpdateBaseState";

    private Map<Integer, State> stateMap = new HashMap<Integer, State>();
    private FlyforbidStateMachine machine;

    public BaseUpdateState(FlyforbidStateMachine machine) {
        this.machine = machine;
    }

    public void putState(int msg, State state) {
        stateMap.put(msg, state);
    }

    @Override
    public void enter() {
        super.enter();
    }

    @Override
    public void exit() {
        super.exit();
    }

    @Override
    public boolean processMessage(Message msg) {
        boolean ret = false;
        // Without a machine there is nothing to transition, so every message goes to State's
        // default handling.
        if (machine == null) {
            ret = super.processMessage(msg);
            return ret;
        }

        // A hit returns true as handled, and an unregistered code falls through to super. Calling
        // putState again with the same code replaces the earlier target.
        State targetState = stateMap.get(msg.what);
        if (targetState != null) {
            machine.transitionToState(targetState);
            ret = true;
        } else {
            ret = super.processMessage(msg);
        }
        return ret;
    }
}
