/*
 * Owner choices of native, JavaScript or none, each printing as its lowercase value through
 * toString.
 */
package webbridge;

public enum Owner {
    NATIVE("native"),
    JAVASCRIPT("javascript"),
    NONE("none");


    public final String value;

    Owner(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
