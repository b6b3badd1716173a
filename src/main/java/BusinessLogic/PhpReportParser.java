package BusinessLogic;

import DataAccess.Configuration;
import DataAccess.ConfigurationFileNotFoundException;
import DataAccess.ConfigurationFromFile;
import DataAccess.DataAccessIOException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the report that the PHP back end prints: a header line, a line of column names, then one
 * line per punch, oldest first. Columns are separated by tabs; a punch line holds its time, in
 * DateInputFormat, its status and its type.
 */
public class PhpReportParser implements ReportParser, LastPunch {
    private static final Logger LOG = Logger.getLogger(PhpReportParser.class.getName());
    private static final int TIME = 0;
    private static final int STATUS = 1;
    private static final int TYPE = 2;
    private final String header;
    private final String[] columnNames;
    private final List<String[]> rows = new ArrayList<>();
    // The settings' formats replace these unless the settings cannot be read.
    private DateFormat inputFormat = DateFormat.getDateTimeInstance();
    private DateFormat outputFormat = DateFormat.getDateTimeInstance();

    public PhpReportParser(String output) {
        String[] lines = output.split("\\R");
        header = lines[0];
        columnNames = lines.length > 1 ? lines[1].split("\t") : new String[0];
        for (int i = 2; i < lines.length; i++) {
            if (!lines[i].isEmpty()) {
                rows.add(lines[i].split("\t"));
            }
        }
        try {
            Configuration config = new ConfigurationFromFile();
            inputFormat = new SimpleDateFormat(config.getDateInputFormat(), Locale.forLanguageTag(config.getDateInputLocale()));
            outputFormat = new SimpleDateFormat(config.getDateOutputFormat());
        } catch (ConfigurationFileNotFoundException | DataAccessIOException ex) {
            LOG.log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public String getHeader() {
        return header;
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    /**
     * The punch lines, with each time shown in DateOutputFormat. A time that cannot be read is
     * shown as it came.
     */
    @Override
    public String[][] getData() {
        String[][] data = new String[rows.size()][];
        for (int i = 0; i < rows.size(); i++) {
            data[i] = rows.get(i).clone();
            Date time = getTime(data[i]);
            if (time != null) {
                data[i][TIME] = outputFormat.format(time);
            }
        }
        return data;
    }

    /**
     * NO_PUNCH when there is no punch, AMBIGUOUS when the last two punches are at the same time,
     * otherwise the status of the last punch.
     */
    @Override
    public PunchStatus getLastPunchStatus() {
        if (rows.isEmpty()) {
            return PunchStatus.NO_PUNCH;
        }
        if (rows.size() > 1 && Objects.equals(getTime(rows.get(rows.size() - 2)), getTime(getLastRow()))) {
            return PunchStatus.AMBIGUOUS;
        }
        return PunchStatus.valueOf(getLastRow()[STATUS]);
    }

    /**
     * Null when there is no punch.
     */
    @Override
    public PunchType getLastPunchType() {
        return rows.isEmpty() ? null : PunchType.valueOf(getLastRow()[TYPE]);
    }

    /**
     * 0 when there is no punch or its time cannot be read.
     */
    @Override
    public long getLastPunchTimeMilliseconds() {
        Date time = rows.isEmpty() ? null : getTime(getLastRow());
        return time == null ? 0L : time.getTime();
    }

    /**
     * IN_OMITTED_OUT was sent as IN, so it is checked as IN.
     */
    @Override
    public boolean verifyLastPunch(PunchType type, PunchStatus status) {
        return getLastPunchStatus() == status.getSentStatus() && getLastPunchType() == type;
    }

    private String[] getLastRow() {
        return rows.get(rows.size() - 1);
    }

    /**
     * The time of a punch line, or null when it cannot be read.
     */
    private Date getTime(String[] row) {
        try {
            return inputFormat.parse(row[TIME]);
        } catch (ParseException ex) {
            LOG.log(Level.SEVERE, null, ex);
            return null;
        }
    }
}
