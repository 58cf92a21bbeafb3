// Stand-in for the drone SDK's internal class ActivationAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.activation;

public class ActivationAbstraction {
}
