/*
 * Checked exception type with no fields or constructors of its own.
 */
package eu.brisario.files;

public class FileException extends Exception {

}
