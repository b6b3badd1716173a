/*
 * Checks that typing a punch while the settings file is moved aside leads to one message dialog
 * reporting config.properties as missing. The finally block moves the file back even when the
 * punch throws.
 */
package Presentation;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MissingSettingsTest {

    @Test
    public void aMissingSettingsFileIsShownWhenAPunchIsTried() throws Exception {
        Path aside = Window.SETTINGS.resolveSibling("config.properties.aside");
        Files.move(Window.SETTINGS, aside);
        try {
            Window window = new Window();
            window.type("123");
        } finally {
            Files.move(aside, Window.SETTINGS);
        }
        // Window's closer thread records each message dialog here as its title, a colon and its
        // message.
        assertEquals(1, Window.messages.size());
        assertTrue(Window.messages.get(0).startsWith(
                "Configuration failed: config.properties WAS NOT FOUND. PLEASE ENSURE FILE EXISTS IN THE RIGHT LOCATION."));
    }
}
