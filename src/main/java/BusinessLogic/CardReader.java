/*
 * Turns the first line of the configured card reader file into a numeric employee id, reading
 * through DataFile, which suppresses a repeat of the last card until resetLastResult is called.
 */
package BusinessLogic;

import DataAccess.Configuration;
import DataAccess.ConfigurationFileNotFoundException;
import DataAccess.ConfigurationFromFile;
import DataAccess.DataAccessIOException;
import DataAccess.DataFile;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CardReader {
    private static final Logger LOG = Logger.getLogger(CardReader.class.getName());
    private final Configuration config;
    
    public CardReader() {
        config = new ConfigurationFromFile();
    }
    
    /**
     * True when the CardReaderFile setting is non-empty; a missing key also reads as empty.
     */
    public Boolean isCardReaderMode() throws ConfigurationFileNotFoundException, DataAccessIOException {
        return !config.getCardReaderFile().isEmpty();
    }
    
    public long getEmployeeId() throws ConfigurationFileNotFoundException, DataAccessIOException {
        String data = DataFile.getCardReaderData();
        long employeeId = 0L;
        if (!data.isEmpty()) {
            // card data is a hexadecimal employee id
            try {
                // For example "1A2F" gives 6703; DataFile caps the text at seven characters, so
                // the parsed value fits in a long.
                employeeId = Long.parseLong(data, 16);
            } catch (NumberFormatException ex) {
                LOG.log(Level.WARNING, null, ex);
                employeeId = 0L;
            }
        }
        
        return employeeId;
    }
    
    public void resetLastResult() {
        DataFile.resetLastResult();
    }
}
