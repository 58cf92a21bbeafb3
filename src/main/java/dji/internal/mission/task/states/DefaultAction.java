/*
 * Holds no state, so one instance created at class load serves every caller; execute passes back
 * the int that MissionOperator.performDefaultAction returns.
 */
package dji.internal.mission.task.states;

import dji.internal.mission.MissionAction;

/**
 * Shared MissionAction that delegates to the MissionOperator.
 */
final class DefaultAction implements MissionAction {

    private static final DefaultAction INSTANCE = new DefaultAction();

    private DefaultAction() {
    }

    public static MissionAction getInstance() {
        return INSTANCE;
    }

    @Override
    public int execute() {
        return MissionOperator.performDefaultAction();
    }
}
