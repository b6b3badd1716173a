/*
 * Reads the card reader file named in the configuration and returns its first line, cut to seven
 * characters. A static lastResult shared by all callers turns a repeat of the previous card into
 * an empty result until resetLastResult clears it.
 */
package DataAccess;

import Translation.Translate;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class DataFile {
    private static String lastResult;
    
    public static String getCardReaderData() throws ConfigurationFileNotFoundException, DataAccessIOException {
        String result = "";
        Configuration config = new ConfigurationFromFile();
        String fileName = config.getCardReaderFile();
        if (!fileName.isEmpty()) {
            Path filePath = Paths.get(fileName);
            List<String> fileData = new ArrayList<>();
            try {
                // The whole file is read as US-ASCII; any read failure, including a missing file,
                // is rethrown as DataAccessIOException.
                fileData = Files.readAllLines(filePath, StandardCharsets.US_ASCII);
            } catch (IOException ex) {
                throw new DataAccessIOException(Translate.t("UNEXPECTED PROBLEM OPENING DATA FILE."), ex);
            }

            if (fileData.size() > 0) {
                result = fileData.get(0);
            }

            if (result.length() > 7) {
                // For example "00ABCDEF12" becomes "00ABCDE".
                result = result.substring(0, 7);
            }
        }
        
        // the same card read twice in a row is reported only once
        if (result == null ? lastResult == null : result.equals(lastResult)) {
            result = "";
        }

        if (!result.isEmpty()) {
            // Only non-empty reads are remembered, so an empty file in between does not clear the
            // last card.
            lastResult = result;
        }
        
        return result;
    }
    
    public static void resetLastResult() {
        lastResult = "";
    }
}
