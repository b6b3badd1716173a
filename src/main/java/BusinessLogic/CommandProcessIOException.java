package BusinessLogic;

/**
 * Thrown when the back end cannot be run or fails. The message is meant for the user.
 */
public class CommandProcessIOException extends Exception {

    public CommandProcessIOException(String message) {
        super(message);
    }

    public CommandProcessIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
