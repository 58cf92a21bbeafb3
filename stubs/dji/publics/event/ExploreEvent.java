// Stand-in for the drone SDK's internal class ExploreEvent (the SDK's internals are not available here).
package dji.publics.event;

public class ExploreEvent {
}
