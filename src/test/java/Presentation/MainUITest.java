/*
 * Drives the window through typed punches, status and type buttons, report mode, the countdown
 * reset, locale changes and failing back-end scripts. It checks the log text, the stored punch
 * lines, the shown dialogs and the user messages. One window serves the whole class, so each test
 * begins by emptying the punch store, returning to auto status and the NORMAL type, and clearing
 * the log, number field, dialogs and messages.
 */
package Presentation;

import Translation.Translate;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The window's jobs, run against the PHP back-end stand-in. The stand-in keeps whole seconds and
 * two punches in the same second are ambiguous, so every punch here is the first of its employee
 * in that second.
 */
public class MainUITest {
    /**
     * The report script sits beside the punch store; one test moves it to this other name to make
     * the back end fail, then moves it back.
     */
    private static final Path REPORT_SCRIPT = Window.PUNCHES.resolveSibling("report.php");
    private static final Path SCRIPT_ASIDE = Window.PUNCHES.resolveSibling("report.php.aside");
    /**
     * Shared by all tests, so any button state a test leaves behind must be undone in startClean.
     */
    private static Window window;

    @BeforeClass
    public static void open() throws Exception {
        // never lunch time, so a reset selects NORMAL; 8 and 7 work half days
        Window.useSettings("\nLunchStart=00:00\nLunchEnd=00:00\nHalfDayWorkersList=8, 7\n");
        window = new Window();
    }

    @AfterClass
    public static void restore() throws IOException {
        Window.restore();
    }

    @Before
    public void startClean() throws Exception {
        Window.punches();
        // Earlier tests leave forced statuses, other types or report mode selected; clicking auto
        // and NORMAL returns each test to the same form.
        window.click("uiStatusAuto");
        window.click("uiTypeNormal");
        window.clearLog();
        // report mode leaves the number in the field
        Window.onEventThread(() -> {
            ((JTextField) window.get("uiUserInput")).setText("");
            return null;
        });
        Window.dialogs.clear();
        Window.messages.clear();
    }

    @Test
    public void startsIconifiedWithBundleLabelsLocalesAndCountdown() throws Exception {
        assertEquals(JFrame.ICONIFIED, window.ui.getState());
        assertEquals("EMPLOYEE TRACKING INTERFACE", window.ui.getTitle());
        JComboBox<Locale> box = window.get("uiLocale");
        List<String> locales = new ArrayList<>();
        for (int i = 0; i < box.getItemCount(); i++) {
            locales.add(box.getItemAt(i).toString());
            // Every offered locale must be one with a bundle: United States, Korea or Russia.
            assertTrue(box.getItemAt(i).getCountry().matches("US|KR|RU"));
        }
        assertTrue(locales.containsAll(List.of("en_US", "ko_KR", "ru_RU")));
        JProgressBar bar = window.get("uiProgressReset");
        int before = bar.getValue();
        // A wait of more than a second must lower the reset countdown shown by the bar.
        Thread.sleep(1100);
        assertTrue(bar.getValue() < before);
    }

    @Test
    public void typedPunchInAutoModeGoesInThenOut() throws Exception {
        List<String> sounds = new ArrayList<>();
        Logger.getLogger("Media.Notification").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // without a sound device the file is logged; a missing file is an IOException
                assertFalse(record.getThrown() instanceof IOException);
                // Each record's message is the sound file path that Notification logged.
                sounds.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        window.type("123");
        assertTrue(window.log().contains("PUNCH REPORT FOR EMPLOYEE 123\nNO PUNCHES FOUND\n"));
        assertTrue(window.log().endsWith("PUNCH IN OK\n\n"));
        assertEquals("", ((JTextField) window.get("uiUserInput")).getText());
        Thread.sleep(1000);
        window.type("123");
        assertTrue(window.log().contains("LAST PUNCH: IN - NORMAL"));
        assertTrue(window.log().endsWith("PUNCH OUT OK\n\n"));
        for (String sound : sounds) {
            // Sounds follow the punch status, so an IN then an OUT can only ask for IN.wav or
            // OUT.wav.
            assertTrue(sound.endsWith("IN.wav") || sound.endsWith("OUT.wav"));
        }
    }

    @Test
    public void statusButtonsForceTheStatusAndAutoModeCatchesOddPunches() throws Exception {
        // Employee 21's IN is 13 hours old, past the 12-hour shift, so auto mode treats the OUT as
        // forgotten and sends IN. Employee 23's OUT and IN are at the same time.
        Window.punches(new Object[] {21, 13 * 3600, "IN", "NORMAL"},
                new Object[] {22, 60, "OUT", "NORMAL"},
                new Object[] {23, 60, "OUT", "NORMAL"},
                new Object[] {23, 60, "IN", "NORMAL"});
        window.type("21");
        assertTrue(window.log().contains("IT LOOKS LIKE YOU FORGOT TO PUNCH OUT LAST TIME? STATUS SET TO PUNCH IN.\n"));
        assertTrue(window.log().endsWith("PUNCH IN OK\n\n"));
        window.type("23");
        assertTrue(window.log().endsWith("ERROR: PUNCHES ARE TOO CLOSE TOGETHER!\nCANNOT DO PUNCH IN AUTO MODE\n\n"));
        // Four seeded lines plus 21's new IN make five, so nothing was stored for 23.
        assertEquals(5, Window.punchLines().size());
        window.click("uiStatusIn");
        // A forced status skips the auto-mode check, so 23 can punch in despite the ambiguous last
        // pair.
        window.type("23");
        assertTrue(window.log().endsWith("PUNCH IN OK\n\n"));
        window.click("uiStatusOut");
        window.type("22");
        // 22's last punch is OUT, yet a forced OUT is still sent.
        assertTrue(window.log().endsWith("PUNCH OUT OK\n\n"));
    }

    @Test
    public void punchTypesAreSentAndHalfDayWorkersGetNormalInsteadOfLunch() throws Exception {
        window.click("uiTypeBreak");
        window.type("31");
        window.click("uiTypeLunch");
        window.type("32");
        window.type("7");
        // This number is above the int maximum of 2147483647, and it is not in HalfDayWorkersList,
        // so it keeps LUNCH.
        window.type("3000000000");
        List<String> lines = Window.punchLines();
        assertTrue(lines.get(0).matches("31\t\\d+\tIN\tBREAK"));
        assertTrue(lines.get(1).matches("32\t\\d+\tIN\tLUNCH"));
        assertTrue(lines.get(2).matches("7\t\\d+\tIN\tNORMAL"));
        assertTrue(lines.get(3).matches("3000000000\t\\d+\tIN\tLUNCH"));
        assertTrue(window.log().contains("HALF DAY WORKER - PUNCH WILL BE SET TO NORMAL INSTEAD OF LUNCH\n"));
        // Splitting with limit -1 keeps a trailing empty piece, so the number of pieces minus one
        // counts every occurrence: one for each of the four punches.
        assertEquals(4, window.log().split("PUNCH IN OK", -1).length - 1);
    }

    @Test
    public void reportModeShowsThePunchesAndSendsNone() throws Exception {
        Window.punches(new Object[] {41, 60, "IN", "LUNCH"});
        window.click("uiReportMode");
        window.type("41");
        window.click("uiReportMode");
        ReportDialog dialog = (ReportDialog) Window.dialogs.get(0);
        // Report mode opens a ReportDialog rather than punching; its table holds the seeded line.
        JTable table = Window.find(dialog.getContentPane(), JTable.class);
        assertEquals(1, table.getRowCount());
        // The time is shown in the configured DateOutputFormat, not as the back end printed it.
        assertTrue(table.getValueAt(0, 0).toString().matches("\\w{3} \\d{2} \\w{3} \\d{4} \\d{2}:\\d{2}"));
        assertEquals("LUNCH", table.getValueAt(0, 2));
        // Still only the seeded line: report mode stores no punch.
        assertEquals(1, Window.punchLines().size());
    }

    @Test
    public void formResetsAfterTheCountdown() throws Exception {
        window.click("uiStatusIn");
        window.click("uiTypeBreak");
        window.click("uiReportMode");
        JTextField field = window.get("uiUserInput");
        Window.onEventThread(() -> {
            field.setText("55");
            return null;
        });
        // Setting the countdown to 1 makes the reset fire during the sleep, returning status,
        // type, report mode and field to their defaults.
        window.set("countDown", 1);
        Thread.sleep(1200);
        assertTrue(((JToggleButton) window.get("uiStatusAuto")).isSelected());
        assertTrue(((JToggleButton) window.get("uiTypeNormal")).isSelected());
        JToggleButton reportMode = window.get("uiReportMode");
        assertFalse(reportMode.isSelected());
        assertEquals("OFF", reportMode.getText());
        assertEquals("", field.getText());
    }

    @Test
    public void inputErrorsAndBackEndFailuresAreShown() throws Exception {
        // Empty input and input without digits produce no log at all.
        window.type("");
        window.type("abc");
        assertEquals("", window.log());
        window.type("4a2");
        // The non-digit characters are dropped, so 4a2 is read as employee 42.
        assertTrue(window.log().contains("PUNCH REPORT FOR EMPLOYEE 42\n"));

        Files.move(REPORT_SCRIPT, SCRIPT_ASIDE);
        try {
            // With the script missing, PHP exits non-zero and PhpCommand throws COMMAND FAILED
            // with the command line.
            window.type("51");
            // This script runs cleanly but prints nothing, which the window reports as no data.
            Files.writeString(REPORT_SCRIPT, "<?php\n"); // prints nothing
            window.type("52");
        } finally {
            Files.deleteIfExists(REPORT_SCRIPT);
            Files.move(SCRIPT_ASIDE, REPORT_SCRIPT);
        }
        // One message for each failure: the failed command and the empty report.
        assertEquals(2, Window.messages.size());
        assertTrue(Window.messages.get(0).startsWith("Error in Command Process: COMMAND FAILED: php report.php 51\n"));
        assertTrue(window.log().contains("COMMAND FAILED: php report.php 51\n"));
        assertEquals("Message: NO DATA WAS RETURNED", Window.messages.get(1));
    }

    @Test
    public void minimizeIconifiesTheWindow() throws Exception {
        Window.onEventThread(() -> {
            window.ui.setState(JFrame.NORMAL);
            return null;
        });
        window.click("uiMinimize");
        assertEquals(JFrame.ICONIFIED, window.ui.getState());
    }

    @Test
    public void choosingKoreanOrRussianRelabelsTheWindowAndTranslatesTheLog() throws Exception {
        JComboBox<Locale> box = window.get("uiLocale");
        JToggleButton in = window.get("uiStatusIn");
        try {
            Window.onEventThread(() -> {
                box.setSelectedItem(new Locale("ko", "KR"));
                return null;
            });
            ResourceBundle korean = ResourceBundle.getBundle("Translation/Bundle", Locale.KOREAN);
            assertEquals(korean.getString("IN"), in.getText());
            assertNotEquals("IN", in.getText());
            assertEquals(korean.getString("MINIMIZE"), ((javax.swing.JButton) window.get("uiMinimize")).getText());
            window.type("61");
            // the stand-in's confirmation is no key of the bundle, so it stays as it came
            assertTrue(window.log().contains("Punch IN (NORMAL) recorded for employee 61\n"));
            assertTrue(window.log().endsWith(korean.getString("PUNCH") + " " + korean.getString("IN") + " "
                    + korean.getString("OK") + "\n\n"));
            // OUT is a key, so flexible gives its Korean text.
            assertEquals(korean.getString("OUT"), Translate.flexible("OUT"));
            Window.onEventThread(() -> {
                box.setSelectedItem(new Locale("ru", "RU"));
                return null;
            });
            assertEquals(ResourceBundle.getBundle("Translation/Bundle", new Locale("ru")).getString("IN"), in.getText());
        } finally {
            // Switching back to United States in finally keeps a failure here from leaving later
            // tests with Korean or Russian labels.
            Window.onEventThread(() -> {
                box.setSelectedItem(Locale.US);
                return null;
            });
        }
        // After the switch back, labels and title are the English keys again.
        assertEquals("IN", in.getText());
        assertEquals("EMPLOYEE TRACKING INTERFACE", window.ui.getTitle());
    }
}
