package BusinessLogic;

import DataAccess.Configuration;
import DataAccess.ConfigurationFileNotFoundException;
import DataAccess.ConfigurationFromFile;
import DataAccess.DataAccessIOException;

import java.time.LocalTime;

public class TimePeriod {
    private final Configuration config;

    public TimePeriod() {
        config = new ConfigurationFromFile();
    }

    /**
     * True from LunchStart up to, but not including, LunchEnd. Both are times such as 12:00.
     */
    public boolean isLunchTime() throws ConfigurationFileNotFoundException, DataAccessIOException {
        LocalTime now = LocalTime.now();
        return !now.isBefore(LocalTime.parse(config.getLunchStart()))
                && now.isBefore(LocalTime.parse(config.getLunchEnd()));
    }
}
