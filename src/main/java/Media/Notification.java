/*
 * Plays the WAV file named after a punch result from the configured media folder, without blocking
 * the caller. A failing settings read is thrown to the caller. Audio failures are only logged as
 * warnings, with the file path as the log message.
 */
package Media;

import DataAccess.Configuration;
import DataAccess.ConfigurationFileNotFoundException;
import DataAccess.ConfigurationFromFile;
import DataAccess.DataAccessIOException;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Plays the sound of a punch result.
 */
public class Notification {
    private static final Logger LOG = Logger.getLogger(Notification.class.getName());

    /**
     * Plays media/action.wav without waiting for it to end. A missing or unreadable file, or no
     * sound device, is logged and nothing is played.
     */
    public static void Play(String action) throws ConfigurationFileNotFoundException, DataAccessIOException {
        Configuration config = new ConfigurationFromFile();
        File soundFile = new File(config.getMediaFilesLocation(), action + ".wav");
        // Try-with-resources closes the input stream as soon as open returns; a Clip loads all its
        // data during open, so playback does not need the stream.
        try (AudioInputStream sound = AudioSystem.getAudioInputStream(soundFile)) {
            Clip clip = AudioSystem.getClip();
            // Closing on STOP frees the audio line once playback ends, because Play returns at
            // once and keeps no reference to the clip.
            clip.addLineListener(event -> {
                if (event.getType() == LineEvent.Type.STOP) {
                    clip.close();
                }
            });
            clip.open(sound);
            clip.start();
        } catch (IOException | UnsupportedAudioFileException | LineUnavailableException | IllegalArgumentException ex) {
            LOG.log(Level.WARNING, soundFile.toString(), ex);
        }
    }
}
