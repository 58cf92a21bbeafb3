// Stand-in for the drone SDK's class ResponseForGimbalControl, missing from this repo (the SDK's internals are not available here).
package dji.common.remotecontroller;

/** The answer to a slave's request for gimbal control: the slave's identifier and whether it is granted. */
public class ResponseForGimbalControl {
    private final int requesterId;
    private final boolean agree;

    public ResponseForGimbalControl(int requesterId, boolean agree) {
        this.requesterId = requesterId;
        this.agree = agree;
    }

    public int getRequesterId() {
        return requesterId;
    }

    public boolean isAgree() {
        return agree;
    }
}
