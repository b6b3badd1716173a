package BusinessLogic;

import DataAccess.Configuration;
import DataAccess.ConfigurationFileNotFoundException;
import DataAccess.ConfigurationFromFile;
import DataAccess.DataAccessIOException;

public class Employee {
    private final int id;
    private final Configuration config;

    public Employee(int id) {
        this.id = id;
        config = new ConfigurationFromFile();
    }

    /**
     * True when the id is in HalfDayWorkersList. Entries are compared without the spaces around
     * them.
     */
    public boolean isHalfDayWorker() throws ConfigurationFileNotFoundException, DataAccessIOException {
        String idText = Integer.toString(id);
        for (String worker : config.getHalfDayWorkers()) {
            if (worker.trim().equals(idText)) {
                return true;
            }
        }
        return false;
    }
}
