/*
 * Declares the settings the application reads: the card reader file, half-day workers, lunch start
 * and end, maximum shift hours, date input and output formats with locale, the PHP command and run
 * location, and the media location. Each getter declares the missing-configuration and I/O
 * exceptions.
 */
package DataAccess;

import java.util.List;

public interface Configuration {

    String getCardReaderFile() throws ConfigurationFileNotFoundException, DataAccessIOException;

    List<String> getHalfDayWorkers() throws ConfigurationFileNotFoundException, DataAccessIOException;

    String getLunchStart() throws ConfigurationFileNotFoundException, DataAccessIOException;

    String getLunchEnd() throws ConfigurationFileNotFoundException, DataAccessIOException;

    /**
     * The file-based version answers 0 when the value is unset or not an integer.
     */
    int getMaxShiftHours() throws ConfigurationFileNotFoundException, DataAccessIOException;

    String getDateInputFormat() throws ConfigurationFileNotFoundException, DataAccessIOException;

    String getDateInputLocale() throws ConfigurationFileNotFoundException, DataAccessIOException;

    String getDateOutputFormat() throws ConfigurationFileNotFoundException, DataAccessIOException;
    
    String getPhpCommandLine() throws ConfigurationFileNotFoundException, DataAccessIOException;
    
    String getRunFromLocation() throws ConfigurationFileNotFoundException, DataAccessIOException;
    
    String getMediaFilesLocation() throws ConfigurationFileNotFoundException, DataAccessIOException;
}
