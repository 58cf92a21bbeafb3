// Stand-in for the drone SDK's internal class StateMachine (the SDK's internals are not available here).
package dji.tools.sm;

import android.os.Message;

import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A flat state machine. Messages go to the current state's processMessage in the order sent; a
 * transition asked for while a message (or an enter) is handled takes place after it: the old
 * state exits, the new one enters. Messages sent meanwhile, from any thread, wait their turn and
 * are handled by the thread already working the queue.
 */
public class StateMachine {
    private final String name;
    private final Set<State> states = new LinkedHashSet<State>();
    private final ArrayDeque<Message> queue = new ArrayDeque<Message>();
    private State initialState;
    private State currentState;
    private State destState;
    private boolean started;
    private boolean working;

    protected StateMachine(String name) {
        this.name = name;
    }

    protected synchronized void addState(State state) {
        states.add(state);
    }

    protected synchronized void setInitialState(State state) {
        this.initialState = state;
    }

    /** The transition takes place once the message being handled is done. */
    protected synchronized void transitionTo(IState state) {
        this.destState = (State) state;
    }

    /** Enters the initial state, then handles the messages sent so far. */
    public void start() {
        synchronized (this) {
            if (started || initialState == null) {
                return;
            }
            started = true;
            destState = initialState;
        }
        work();
    }

    public void sendMessage(int what) {
        sendMessage(what, null);
    }

    public void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        synchronized (this) {
            queue.add(msg);
        }
        work();
    }

    private void work() {
        synchronized (this) {
            if (working || !started) {
                return;
            }
            working = true;
        }
        try {
            while (true) {
                State exiting = null;
                State entering = null;
                Message msg = null;
                synchronized (this) {
                    if (destState != null) {
                        exiting = currentState;
                        entering = destState;
                        currentState = destState;
                        destState = null;
                    } else if (!queue.isEmpty()) {
                        msg = queue.poll();
                    } else {
                        working = false;
                        return;
                    }
                }
                if (entering != null) {
                    if (exiting != null) {
                        exiting.exit();
                    }
                    entering.enter();
                } else {
                    State state;
                    synchronized (this) {
                        state = currentState;
                    }
                    if (state != null) {
                        state.processMessage(msg);
                    }
                }
            }
        } catch (RuntimeException e) {
            synchronized (this) {
                working = false;
            }
            throw e;
        }
    }
}
