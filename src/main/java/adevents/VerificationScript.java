/*
 * Declares an empty class with no fields, constructors or methods.
 */
package adevents;

public class VerificationScript {
}
