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
    KumquatX,
    /** The stand-in's own name for the folding drone (the stand-in aircraft's product type). */
    FoldingDrone,
    Mammoth,
    Orange2,
    M200,
    M210,
    M210RTK,
    Pomato,
    Potato;
}
