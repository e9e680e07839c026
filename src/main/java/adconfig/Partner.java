/*
 * Declares an empty class with no fields, constructors or methods.
 */
package adconfig;

public class Partner {
}
