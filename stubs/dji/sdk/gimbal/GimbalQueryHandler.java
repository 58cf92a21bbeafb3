// Stand-in for the drone SDK's internal class GimbalQueryHandler (the SDK's internals are not available here).
package dji.sdk.gimbal;

public class GimbalQueryHandler {
}
