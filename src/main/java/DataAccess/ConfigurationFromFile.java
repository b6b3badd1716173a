/*
 * Answers each configuration getter from a properties file named config.properties, loaded through
 * the Items enum singleton that every instance shares, so creating many ConfigurationFromFile
 * objects does not reread the file. Missing keys come back as empty strings rather than null, and
 * the numeric and list settings are derived from those strings. The PHP and media directories are
 * resolved through AbsolutePath, falling back to a folder under the working directory when that
 * fails.
 */
package DataAccess;

import Translation.Translate;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConfigurationFromFile implements Configuration {

    private static final Logger LOG = Logger.getLogger(ConfigurationFromFile.class.getName());
    /**
     * Shared singleton; the file is read on the first getter call, not at construction.
     */
    private final SimpleProperties prop = Items.INSTANCE;

    @Override
    public String getCardReaderFile() throws ConfigurationFileNotFoundException, DataAccessIOException {
        return prop.getProperty("CardReaderFile");
    }

    @Override
    public List<String> getHalfDayWorkers() throws ConfigurationFileNotFoundException, DataAccessIOException {
        List<String> eachWorker = new ArrayList<>();

        String allWorkers = prop.getProperty("HalfDayWorkersList");
        if (allWorkers != null) {
            // Splits on commas without trimming: "7,12" gives "7" and "12", while "7, 12" keeps
            // the leading space in " 12".
            String[] workers = allWorkers.split(",");
            eachWorker.addAll(Arrays.asList(workers));
        }

        return eachWorker;
    }

    @Override
    public String getLunchStart() throws ConfigurationFileNotFoundException, DataAccessIOException {
        return prop.getProperty("LunchStart");
    }

    @Override
    public String getLunchEnd() throws ConfigurationFileNotFoundException, DataAccessIOException {
        return prop.getProperty("LunchEnd");
    }

    @Override
    public int getMaxShiftHours() throws ConfigurationFileNotFoundException, DataAccessIOException {
        int hours = 0;
        
        try {
            // A missing key yields "", which parseInt rejects, so an absent setting ends up as 0
            // just like a non-numeric one.
            hours = Integer.parseInt(prop.getProperty("MaxShiftHours"));
        } catch (NumberFormatException ex) {
            LOG.log(Level.WARNING, null, ex);
            hours = 0;
        }
        
        return hours;
    }

    @Override
    public String getDateInputFormat() throws ConfigurationFileNotFoundException, DataAccessIOException {
        return prop.getProperty("DateInputFormat");
    }

    @Override
    public String getDateInputLocale() throws ConfigurationFileNotFoundException, DataAccessIOException {
        return prop.getProperty("DateInputLocale");
    }

    @Override
    public String getDateOutputFormat() throws ConfigurationFileNotFoundException, DataAccessIOException {
        return prop.getProperty("DateOutputFormat");
    }
    
    @Override
    public String getPhpCommandLine() throws ConfigurationFileNotFoundException, DataAccessIOException {
        return prop.getProperty("PHP");
    }
    
    @Override
    public String getRunFromLocation() throws ConfigurationFileNotFoundException, DataAccessIOException {
        String runFromLocation;
        
        try {
            runFromLocation = AbsolutePath.get("php");
        } catch (URISyntaxException | FileNotFoundException ex) {
            LOG.log(Level.SEVERE, null, ex);
            // The fallback joins the working directory and "php" with a backslash separator.
            runFromLocation = System.getProperty("user.dir") + "\\php";
        }
        
        return runFromLocation;
    }
    
    @Override
    public String getMediaFilesLocation() throws ConfigurationFileNotFoundException, DataAccessIOException {
        String mediaLocation;
        
        try {
            mediaLocation = AbsolutePath.get("media");
        } catch (URISyntaxException | FileNotFoundException ex) {
            LOG.log(Level.SEVERE, null, ex);
            // Same fallback as the PHP location, but under "media".
            mediaLocation = System.getProperty("user.dir") + "\\media";
        }
        
        return mediaLocation;
    }

    private interface SimpleProperties {

        String getProperty(String key) throws ConfigurationFileNotFoundException, DataAccessIOException;
    }

    /**
     * An enum with a single constant holds the loaded Properties, giving one lazily filled copy
     * per class loader.
     */
    private enum Items implements SimpleProperties {
        INSTANCE;
        
        private final String configurationFile;
        /**
         * Null until the first getItems call, then replaced on every load attempt.
         */
        private Properties items;
        
        Items() {
            configurationFile = "config.properties";
        }

        // loads the configuration file on first use, or again while it is still empty
        private Properties getItems() throws ConfigurationFileNotFoundException, DataAccessIOException {
            if (items == null || items.size() < 1) {
                // A fresh Properties is created before loading, so a failed load leaves it empty
                // and the next call tries again.
                items = new Properties();
                String absoluteConfigurationFile;
                try {
                    absoluteConfigurationFile = AbsolutePath.get(configurationFile);
                } catch (URISyntaxException | FileNotFoundException ex) {
                    LOG.log(Level.SEVERE, null, ex);
                    // When the absolute path cannot be resolved, the bare name is opened relative
                    // to the working directory.
                    absoluteConfigurationFile = configurationFile;
                }
                
                try (FileInputStream stream = new FileInputStream(absoluteConfigurationFile)) {
                    items.load(stream);
                } catch (FileNotFoundException ex) {
                    // A missing file becomes ConfigurationFileNotFoundException naming the path
                    // tried, with translated text.
                    throw new ConfigurationFileNotFoundException(absoluteConfigurationFile + 
                            Translate.t(" WAS NOT FOUND. PLEASE ENSURE FILE EXISTS IN THE RIGHT LOCATION. ERROR: ") + 
                            ex.getMessage());
                } catch (IOException ex) {
                    // Any other read failure is wrapped as DataAccessIOException, keeping the
                    // cause.
                    throw new DataAccessIOException(Translate.t("UNEXPECTED PROBLEM OPENING CONFIGURATION FILE."), ex);
                }
            }
            return items;
        }

        @Override
        public String getProperty(String key) throws ConfigurationFileNotFoundException, DataAccessIOException {
            String result = null;

            Properties localItems = getItems();
            if (localItems != null) {
                result = localItems.getProperty(key);
            }

            // Absent keys map to "", so callers test isEmpty() instead of checking for null.
            return result != null ? result : "";
        }
    }
}
