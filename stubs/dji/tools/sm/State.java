// Stand-in for the drone SDK's internal class State (the SDK's internals are not available here).
package dji.tools.sm;

import android.os.Message;

/**
 * One state of a StateMachine. By default it does nothing on enter and exit and handles no message.
 */
public class State implements IState {
    public void enter() {
    }

    public void exit() {
    }

    /** True when the message was handled; false leaves it unhandled. */
    public boolean processMessage(Message msg) {
        return false;
    }
}
