package BusinessLogic;

import DataAccess.ConfigurationFileNotFoundException;
import DataAccess.DataAccessIOException;

/**
 * The back end that keeps the punches.
 */
public interface CommandProcess {

    /**
     * Returns the report of the employee's punches, as the back end prints it.
     */
    String getReport(String employeeId)
            throws ConfigurationFileNotFoundException, DataAccessIOException, CommandProcessIOException;

    /**
     * Records a punch at the time now and returns the back end's confirmation.
     */
    String doPunch(String employeeId, PunchType type, PunchStatus status)
            throws ConfigurationFileNotFoundException, DataAccessIOException, CommandProcessIOException;
}
