// Stand-in for the drone SDK's internal class ProductType (the SDK's internals are not available here).
package dji.midware.data.config.P3;

/**
 * Product types. An enum here (the callers only name constants and compare them); None is what
 * DJIProductManager reports with nothing connected.
 */
public enum ProductType {
    None,
    litchiC,
    litchiS,
    Tomato,
    KumquatS,
    KumquatX;
}
