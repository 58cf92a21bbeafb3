// Stand-in for the drone SDK's enum ConnectToMasterResult, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

public enum ConnectToMasterResult {
    ACCEPTED
}
