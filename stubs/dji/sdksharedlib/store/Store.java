// Stand-in for the drone SDK's internal class Store (the SDK's internals are not available here).
package dji.sdksharedlib.store;

/** The store a component abstraction is initialised with. */
public class Store {
}
