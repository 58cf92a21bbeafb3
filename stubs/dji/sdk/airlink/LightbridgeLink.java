// Stand-in for the drone SDK's internal class LightbridgeLink (the SDK's internals are not available here).
package dji.sdk.airlink;

public class LightbridgeLink {
}
