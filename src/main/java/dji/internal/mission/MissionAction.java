/*
 * Describes an executable step; the default getResultCode calls execute again on each call.
 */
package dji.internal.mission;

public interface MissionAction {
    default int getId() { return System.identityHashCode(this); }

    int execute();

    default int getResultCode() { return execute(); }
}
