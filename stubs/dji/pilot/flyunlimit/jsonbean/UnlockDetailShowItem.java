// Stand-in for the drone SDK's internal class UnlockDetailShowItem (the SDK's internals are not available here).
package dji.pilot.flyunlimit.jsonbean;

/** An unlocked area as the app's list shows it; the SDK's callers only pass lists of them on. */
public class UnlockDetailShowItem {
}
