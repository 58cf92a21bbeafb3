// Stand-in for the drone SDK's class AuthorizationInfo, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

public class AuthorizationInfo {
}
