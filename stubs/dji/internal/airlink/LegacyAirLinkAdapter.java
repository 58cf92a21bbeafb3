// Stand-in for the drone SDK's internal class LegacyAirLinkAdapter (the SDK's internals are not available here).
package dji.internal.airlink;

public class LegacyAirLinkAdapter extends dji.sdk.base.BaseComponent {
}
