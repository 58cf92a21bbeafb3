// Stand-in for the drone SDK's internal class AircraftStateLogic (the SDK's internals are not available here).
package dji.logic.connection;

public class AircraftStateLogic {
}
