// Stand-in for the drone SDK's class AggregationState, missing from this repo (the SDK's internals are not available here).
package dji.common.battery;

/** The combined state of a product's batteries, as the cache reports it under "AggregationState". */
public class AggregationState {

    /** Receives each new aggregation state. */
    public interface Callback {
        void onUpdate(AggregationState state);
    }
}
