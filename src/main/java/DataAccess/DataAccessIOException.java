package DataAccess;

/**
 * Thrown when a settings or data file exists but cannot be read. The message is meant for the
 * user.
 */
public class DataAccessIOException extends Exception {

    public DataAccessIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
