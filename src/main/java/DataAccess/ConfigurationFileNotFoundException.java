package DataAccess;

/**
 * Thrown when config.properties cannot be found. The message is meant for the user.
 */
public class ConfigurationFileNotFoundException extends Exception {

    public ConfigurationFileNotFoundException(String message) {
        super(message);
    }
}
