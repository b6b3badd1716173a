package BusinessLogic;

/**
 * The last punch of a report.
 */
public interface LastPunch {

    String getHeader();

    PunchStatus getLastPunchStatus();

    PunchType getLastPunchType();

    long getLastPunchTimeMilliseconds();

    /**
     * True when the last punch has the type and status that were just sent.
     */
    boolean verifyLastPunch(PunchType type, PunchStatus status);
}
