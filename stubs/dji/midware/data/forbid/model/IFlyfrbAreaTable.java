// Stand-in for the drone SDK's internal interface IFlyfrbAreaTable (the SDK's internals are not available here).
package dji.midware.data.forbid.model;

/** A table row that has a position. */
public interface IFlyfrbAreaTable {
    double getLat();

    double getLng();
}
