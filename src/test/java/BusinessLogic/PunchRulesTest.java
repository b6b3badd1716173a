/*
 * Checks the punch rules without the window: the auto-mode status choice, and how PhpReportParser
 * reads the last punch, verifies the punch just sent and shows times it cannot parse.
 */
package BusinessLogic;

import java.time.Instant;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules behind the punches, with the shipped settings: MaxShiftHours=12 and times as the
 * back-end stand-in prints them.
 */
public class PunchRulesTest {
    private static final String HEADER = "Punch report for employee 1\nTime\tStatus\tType\n";

    @Test
    public void autoModeGoesInAfterAnOutAndOutWithinTheShift() {
        long now = System.currentTimeMillis();
        assertEquals(PunchStatus.IN, PunchStatus.getNextStatus(PunchStatus.OUT, now - 60000L));
        // Eleven hours is under the 12-hour shift, so a last IN still gives OUT rather than
        // IN_OMITTED_OUT.
        assertEquals(PunchStatus.OUT, PunchStatus.getNextStatus(PunchStatus.IN, now - 11 * 3600000L));
    }

    @Test
    public void reportParserReadsTheLastPunchAndVerifiesWhatWasSent() {
        PhpReportParser empty = new PhpReportParser(HEADER);
        // With no punch lines the status is NO_PUNCH and the type is null, so no sent punch can
        // match.
        assertFalse(empty.verifyLastPunch(PunchType.NORMAL, PunchStatus.IN));

        PhpReportParser report = new PhpReportParser(HEADER
                + "17-Dec-2026 08:00:00 +0000\tOUT\tNORMAL\n17-Dec-2026 12:30:00 +0100\tIN\tLUNCH\n");
        assertArrayEquals(new String[] {"Time", "Status", "Type"}, report.getColumnNames());
        assertEquals(PunchStatus.IN, report.getLastPunchStatus());
        // The last line's 12:30 at offset +0100 is 11:30 UTC, so the offset in the text is what
        // counts.
        assertEquals(Instant.parse("2026-12-17T11:30:00Z").toEpochMilli(), report.getLastPunchTimeMilliseconds());
        // IN_OMITTED_OUT is compared as IN, its sent status, so it matches the last IN LUNCH line.
        assertTrue(report.verifyLastPunch(PunchType.LUNCH, PunchStatus.IN_OMITTED_OUT));
        assertFalse(report.verifyLastPunch(PunchType.NORMAL, PunchStatus.IN));
        assertFalse(report.verifyLastPunch(PunchType.LUNCH, PunchStatus.OUT));
    }

    @Test
    public void anUnreadableTimeIsShownAsItCame() {
        PhpReportParser report = new PhpReportParser(HEADER + "yesterday\tOUT\tBREAK\n");
        assertEquals("yesterday", report.getData()[0][0]);
        // An unparsable time gives null, which getLastPunchTimeMilliseconds reports as 0.
        assertEquals(0L, report.getLastPunchTimeMilliseconds());
    }
}
