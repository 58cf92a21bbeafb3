// Stand-in for the drone SDK's internal enum DJILinkType (the SDK's internals are not available here).
package dji.midware.link;

/** Kinds of link to the product. */
public enum DJILinkType {
    ADB;
}
