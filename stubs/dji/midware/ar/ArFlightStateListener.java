// Stand-in for the drone SDK's internal class ArFlightStateListener (the SDK's internals are not available here).
package dji.midware.ar;

public class ArFlightStateListener {
}
