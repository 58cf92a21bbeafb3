// Stand-in for the drone SDK's class Message, missing from this repo (the SDK's internals are not available here).
package dji.internal.logics;

/** A status message of one of the SDK's status logics: its kind, its text and a detail text. */
public class Message {

    /** The kinds, in the order of the texts offline, good, warning, error. */
    public enum Type {
        OFFLINE,
        GOOD,
        WARNING,
        ERROR
    }

    private final Type type;
    private final String text;
    private final String detail;

    public Message(Type type, String text, String detail) {
        this.type = type;
        this.text = text;
        this.detail = detail;
    }
}
