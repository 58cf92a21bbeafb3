// Stand-in for the drone SDK's internal class MediaManagerBaseState (the SDK's internals are not available here).
package dji.internal.fsm;

/** A state of the media manager's file-list machine, known by its name. */
public class MediaManagerBaseState implements dji.tools.sm.IState {
    private final String name;

    MediaManagerBaseState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
