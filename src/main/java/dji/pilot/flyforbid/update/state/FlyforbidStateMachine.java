/*
 * Machine base that exposes transitionTo as the public transitionToState, so BaseUpdateState's
 * message table can drive transitions.
 */
package dji.pilot.flyforbid.update.state;

import dji.tools.sm.IState;
import dji.tools.sm.StateMachine;

public class FlyforbidStateMachine extends StateMachine {

    protected FlyforbidStateMachine(String name) {
        super(name);
    }

    public void transitionToState(IState destState) {
        transitionTo(destState);
    }
}
