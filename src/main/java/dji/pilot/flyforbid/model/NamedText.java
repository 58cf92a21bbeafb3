/*
 * Wraps one string given at construction; getText returns it unchanged, even null.
 */
package dji.pilot.flyforbid.model;

public class NamedText {
    String text = "";

    public NamedText(String str) {
        this.text = str;
    }

    public String getText() {
        return this.text;
    }
}
