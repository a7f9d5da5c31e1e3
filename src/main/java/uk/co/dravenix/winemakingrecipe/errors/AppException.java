/*
 * Checked exception that carries an ErrorDetails code and message. Every constructor funnels into
 * the last one, which uses the details' message as the exception message and keeps an optional
 * cause.
 */
package uk.co.dravenix.winemakingrecipe.errors;

public class AppException extends Exception {
    ErrorDetails error;
    public AppException(int code, String message) {
        this(new ErrorDetails(code, message));
    }

    public AppException(int code, String message, Exception innerException) {
        this(new ErrorDetails(code, message), innerException);
    }

    public AppException(ErrorDetails error) {
        this(error, null);
    }

    public AppException(ErrorDetails error, Exception innerException) {
        super(error.getMessage(), innerException);
        this.error = error;
    }

    public ErrorDetails getError() {
        return error;
    }
}
