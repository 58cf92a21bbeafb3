// Stand-in for the drone SDK's internal class NfzUnlimitManager (the SDK's internals are not available here).
package dji.nfz;

public class NfzUnlimitManager {
}
