/*
 * Declares no members. NativeSessionDriver keeps instances of it in a String-keyed map.
 */
package webbridge;

public class Resource {
}
