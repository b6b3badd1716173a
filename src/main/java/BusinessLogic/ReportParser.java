package BusinessLogic;

/**
 * A report as it is shown to the user.
 */
public interface ReportParser {

    String getHeader();

    String[] getColumnNames();

    String[][] getData();
}
