/*
 * Checked exception that wraps a lower-level cause, such as a failed network read.
 */
package luki.base;

public class AppException extends Exception {

	public AppException(Throwable cause) {
		super(cause);
	}
}
