package dji.internal.mission.fsm;

/**
 * The shared error message has two %s placeholders, for the source and target states.
 */
public interface StateMachine {

    /**
     * Error for a failed state transition.
     */
    RuntimeException TRANSIT_ERROR = new RuntimeException(new String("Could not transit state from %s to %s"));

}
