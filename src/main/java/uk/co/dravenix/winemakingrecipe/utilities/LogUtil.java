/*
 * Accepts a log message and discards it, since the method body is empty.
 */
package uk.co.dravenix.winemakingrecipe.utilities;

public class LogUtil {
	public static void log(String message) {
	}
		
}
