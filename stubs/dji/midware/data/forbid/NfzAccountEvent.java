// Stand-in for the drone SDK's internal class NfzAccountEvent (the SDK's internals are not available here).
package dji.midware.data.forbid;

public class NfzAccountEvent {
}
