// Stand-in for the drone SDK's enum BalanceTestResult, missing from this repo (the SDK's internals are not available here).
package dji.common.gimbal;

/** A balance test's result, numbered 0 to 3 by the gimbal. The callers name PASS and UNKNOWN; FAIL and TESTING are ours. */
public enum BalanceTestResult {
    PASS, FAIL, TESTING, UNKNOWN
}
