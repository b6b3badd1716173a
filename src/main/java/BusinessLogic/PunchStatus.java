package BusinessLogic;

import DataAccess.Configuration;
import DataAccess.ConfigurationFileNotFoundException;
import DataAccess.ConfigurationFromFile;
import DataAccess.DataAccessIOException;

import Translation.Translate;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Status of a punch. IN and OUT are the texts that the back end takes and reports. IN_OMITTED_OUT
 * is an IN that follows an IN older than the longest shift, AMBIGUOUS means the last two punches
 * are at the same time, and NO_PUNCH means the report holds no punch.
 */
public enum PunchStatus {
    IN("IN"), OUT("OUT"), IN_OMITTED_OUT("IN"), AMBIGUOUS("AMBIGUOUS"), NO_PUNCH("NO PUNCHES FOUND");

    private static final Logger LOG = Logger.getLogger(PunchStatus.class.getName());
    private final String key;

    PunchStatus(String key) {
        this.key = key;
    }

    public String getTranslatedText() {
        return Translate.t(key);
    }

    /**
     * The status that the back end gets and keeps: IN_OMITTED_OUT is an ordinary IN for it.
     */
    PunchStatus getSentStatus() {
        return this == IN_OMITTED_OUT ? IN : this;
    }

    /**
     * The status of the next punch in auto mode. A last IN older than MaxShiftHours gives
     * IN_OMITTED_OUT, since the OUT in between was forgotten. If the settings cannot be read,
     * MaxShiftHours counts as 0.
     */
    public static PunchStatus getNextStatus(PunchStatus lastStatus, long lastPunchTimeMilliseconds) {
        switch (lastStatus) {
            case AMBIGUOUS:
                return AMBIGUOUS;
            case IN:
                long maxShiftMilliseconds = 0L;
                try {
                    Configuration config = new ConfigurationFromFile();
                    maxShiftMilliseconds = config.getMaxShiftHours() * 3600000L;
                } catch (ConfigurationFileNotFoundException | DataAccessIOException ex) {
                    LOG.log(Level.SEVERE, null, ex);
                }
                if (System.currentTimeMillis() - lastPunchTimeMilliseconds > maxShiftMilliseconds) {
                    return IN_OMITTED_OUT;
                }
                return OUT;
            default: // no punch or a last OUT
                return IN;
        }
    }
}
