// Stand-in for the drone SDK's internal class SdkAirLinkAdapter (the SDK's internals are not available here).
package dji.internal.airlink;

public class SdkAirLinkAdapter extends dji.sdk.base.BaseComponent {
}
