package uk.co.dravenix.winemakingrecipe.errors;

/**
 * The store's answer to a billing request: a response code, 0 meaning success, and a message.
 */
public class ErrorDetails {
    private final int code;
    private final String message;

    public ErrorDetails(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "ErrorDetails: " + code + " " + message;
    }
}
