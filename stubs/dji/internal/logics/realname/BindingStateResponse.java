// Stand-in for the drone SDK's internal class BindingStateResponse (the SDK's internals are not available here).
package dji.internal.logics.realname;

/** The binding server's answer about an aircraft: a status code and the bound phone number. */
public class BindingStateResponse {
    private int status;
    private String phoneNum;

    public int getStatus() {
        return status;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
