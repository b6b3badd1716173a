package BusinessLogic;

import DataAccess.Configuration;
import DataAccess.ConfigurationFileNotFoundException;
import DataAccess.ConfigurationFromFile;
import DataAccess.DataAccessIOException;

import Translation.Translate;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the PHP back end: the command line of the setting PHP on report.php or punch.php in the
 * php folder, with that folder as the working folder.
 */
public class PhpCommand implements CommandProcess {
    private final Configuration config;

    public PhpCommand() {
        config = new ConfigurationFromFile();
    }

    @Override
    public String getReport(String employeeId)
            throws ConfigurationFileNotFoundException, DataAccessIOException, CommandProcessIOException {
        return run("report.php", employeeId);
    }

    @Override
    public String doPunch(String employeeId, PunchType type, PunchStatus status)
            throws ConfigurationFileNotFoundException, DataAccessIOException, CommandProcessIOException {
        return run("punch.php", employeeId, status.getSentStatus().name(), type.name());
    }

    /**
     * Returns what the script prints. A command that cannot start or that ends with a non-zero
     * exit code throws, with what it printed in the message.
     */
    private String run(String script, String... arguments)
            throws ConfigurationFileNotFoundException, DataAccessIOException, CommandProcessIOException {
        List<String> command = new ArrayList<>(Arrays.asList(config.getPhpCommandLine().trim().split("\\s+")));
        command.add(script);
        command.addAll(Arrays.asList(arguments));
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.directory(new File(config.getRunFromLocation()));
        try {
            Process process = builder.start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            String errors = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new CommandProcessIOException(Translate.t("COMMAND FAILED: ")
                        + String.join(" ", command) + "\n" + output + errors);
            }
            return output;
        } catch (IOException | InterruptedException ex) {
            throw new CommandProcessIOException(Translate.t("COMMAND COULD NOT BE RUN: ")
                    + String.join(" ", command) + "\n" + ex.getMessage(), ex);
        }
    }
}
