/*
 * Tells whether an employee number belongs to a half-day worker. It compares the number's decimal
 * text with each trimmed entry of the HalfDayWorkersList setting, reading the settings file again
 * on every call.
 */
package BusinessLogic;

import DataAccess.Configuration;
import DataAccess.ConfigurationFileNotFoundException;
import DataAccess.ConfigurationFromFile;
import DataAccess.DataAccessIOException;

import java.math.BigInteger;

public class Employee {
    private final BigInteger id;
    private final Configuration config;

    public Employee(BigInteger id) {
        this.id = id;
        config = new ConfigurationFromFile();
    }

    /**
     * True when the id is in HalfDayWorkersList. Entries are compared without the spaces around
     * them.
     */
    public boolean isHalfDayWorker() throws ConfigurationFileNotFoundException, DataAccessIOException {
        String idText = id.toString();
        for (String worker : config.getHalfDayWorkers()) {
            // BigInteger.toString never writes leading zeros, so an entry such as 07 does not
            // match employee 7.
            if (worker.trim().equals(idText)) {
                return true;
            }
        }
        return false;
    }
}
