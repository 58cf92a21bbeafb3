package dji.internal.mission;

/**
 * Common contract for mission actions. Each action exposes an integer id.
 */
public interface MissionAction {
    int getId();
}
