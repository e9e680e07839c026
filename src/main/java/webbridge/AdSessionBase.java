/*
 * Abstract and without members, so it can only act as a supertype.
 */
package webbridge;

public abstract class AdSessionBase {
}
