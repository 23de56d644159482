/*
 * Declares an empty final class with no fields or methods.
 */
package eu.brisario.android.commons;

public final class Commons {
}
