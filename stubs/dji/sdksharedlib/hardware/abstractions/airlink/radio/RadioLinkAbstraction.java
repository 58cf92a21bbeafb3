// Stand-in for the drone SDK's class RadioLinkAbstraction, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.airlink.radio;

import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;

/** The radio link's abstraction: it publishes the link's values (signal qualities ...) into the key cache. */
public class RadioLinkAbstraction extends ComponentAbstraction {

    /** Stores the value under the key of paramName for this link. */
    protected void notifyValueChange(Object value, String paramName) {
        updateValue(value, paramName);
    }
}
