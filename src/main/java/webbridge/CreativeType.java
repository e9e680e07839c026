/*
 * Kinds of ad creative; toString returns the lowercase value stored with each constant.
 */
package webbridge;

public enum CreativeType {
    HTML("html"),
    NATIVE("native"),
    JAVASCRIPT("javascript");

    public final String value;

    CreativeType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {return this.value;}
}
