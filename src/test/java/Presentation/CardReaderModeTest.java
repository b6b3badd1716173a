/*
 * Runs the window in card-reader mode, where punches come from a watched file rather than typing.
 * It checks that a card line punches once, stays in the field and punches again only after the
 * countdown resets the form.
 */
package Presentation;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CardReaderModeTest {

    @Test
    public void aCardIsPunchedOnceUntilTheFormResets() throws Exception {
        Path card = Paths.get("target", "card.txt").toAbsolutePath();
        Files.writeString(card, "");
        // lunch time all day, so a reset selects LUNCH
        Window.useSettings("\nCardReaderFile=" + card + "\nLunchStart=00:00\nLunchEnd=23:59:59\n");
        try {
            Window.punches();
            Window window = new Window();
            JTextField field = window.get("uiUserInput");
            // In card-reader mode the number field takes no typing.
            assertFalse(field.isEditable());
            assertTrue(((JToggleButton) window.get("uiTypeLunch")).isSelected());
            Files.writeString(card, "7B\n");
            // The sleep gives the window time to notice the new card line before the punch store
            // is read.
            Thread.sleep(1500);
            List<String> lines = Window.punchLines();
            assertEquals(1, lines.size());
            // The card line written above is expected to come out as employee 123.
            assertTrue(lines.get(0).matches("123\t\\d+\tIN\tLUNCH"));
            assertEquals("123", field.getText());
            // Setting the countdown to 1 makes the reset fire within the next sleep; the same card
            // then gives a second punch, OUT after the IN.
            window.set("countDown", 1);
            Thread.sleep(1500);
            lines = Window.punchLines();
            assertEquals(2, lines.size());
            assertTrue(lines.get(1).matches("123\t\\d+\tOUT\tLUNCH"));
        } finally {
            Window.restore();
            Files.delete(card);
        }
    }
}
