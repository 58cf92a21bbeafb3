// Stand-in for the drone SDK's internal interface IFlyfrbBaseDb (the SDK's internals are not available here).
package dji.midware.data.forbid.model;

/** A table row that replaces its null fields before it is stored. */
public interface IFlyfrbBaseDb {
    void handleNullField();
}
