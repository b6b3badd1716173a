package Presentation;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: drives a MainUI on the event thread as a user would, with the settings in
 * target/config.properties and the back-end stand-in's punches in target/php/punches.txt. Modal
 * dialogs are closed as they appear: message dialogs are kept as "title: message" in messages,
 * others in dialogs.
 */
class Window {
    static final Path SETTINGS = Paths.get("target", "config.properties");
    static final Path PUNCHES = Paths.get("target", "php", "punches.txt");
    static final List<JDialog> dialogs = new CopyOnWriteArrayList<>();
    static final List<String> messages = new CopyOnWriteArrayList<>();
    private static final List<java.awt.Window> closed = new CopyOnWriteArrayList<>();
    private static String shippedSettings;
    final MainUI ui;

    /**
     * Adds settings to the shipped ones for this test process, which reads them only once.
     */
    static void useSettings(String extraLines) throws IOException {
        shippedSettings = Files.readString(SETTINGS);
        Files.writeString(SETTINGS, shippedSettings + extraLines);
    }

    /**
     * Puts the shipped settings back and removes the punches that the test left.
     */
    static void restore() throws IOException {
        Files.writeString(SETTINGS, shippedSettings);
        Files.deleteIfExists(PUNCHES);
    }

    /**
     * Replaces the stand-in's punches with lines of "id, seconds ago, status, type".
     */
    static void punches(Object[]... lines) throws IOException {
        StringBuilder text = new StringBuilder();
        long now = System.currentTimeMillis() / 1000;
        for (Object[] line : lines) {
            text.append(line[0]).append('\t').append(now - (int) line[1]).append('\t')
                    .append(line[2]).append('\t').append(line[3]).append('\n');
        }
        Files.writeString(PUNCHES, text);
    }

    static List<String> punchLines() throws IOException {
        return Files.exists(PUNCHES) ? Files.readAllLines(PUNCHES) : List.of();
    }

    Window() throws Exception {
        Thread closer = new Thread(() -> {
            while (true) {
                for (java.awt.Window window : java.awt.Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing() && !closed.contains(window)) {
                        closed.add(window);
                        // a message dialog is emptied when it closes, so its text is kept now
                        JOptionPane pane = find((JDialog) window, JOptionPane.class);
                        if (pane != null) {
                            messages.add(((JDialog) window).getTitle() + ": " + pane.getMessage());
                        } else {
                            dialogs.add((JDialog) window);
                        }
                        SwingUtilities.invokeLater(window::dispose);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
        closer.setDaemon(true);
        closer.start();
        ui = onEventThread(() -> {
            MainUI window = new MainUI();
            window.setVisible(true);
            return window;
        });
        Thread.sleep(300); // the timer's first tick resets the form
    }

    static <T> T onEventThread(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        return result.get();
    }

    @SuppressWarnings("unchecked")
    <T> T get(String fieldName) throws Exception {
        Field field = MainUI.class.getDeclaredField(fieldName);
        field.setAccessible(true);
        return (T) field.get(ui);
    }

    void set(String fieldName, Object value) throws Exception {
        Field field = MainUI.class.getDeclaredField(fieldName);
        field.setAccessible(true);
        onEventThread(() -> {
            field.set(ui, value);
            return null;
        });
    }

    /**
     * Types text key by key into the input field, then presses Enter.
     */
    void type(String text) throws Exception {
        JTextField field = get("uiUserInput");
        onEventThread(() -> {
            for (char c : text.toCharArray()) {
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
            }
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
            return null;
        });
    }

    /**
     * Clicks the named button or toggle button of the window.
     */
    void click(String fieldName) throws Exception {
        javax.swing.AbstractButton button = get(fieldName);
        onEventThread(() -> {
            button.doClick();
            return null;
        });
    }

    String log() throws Exception {
        JTextPane log = get("uiLog");
        return onEventThread(log::getText);
    }

    void clearLog() throws Exception {
        JTextPane log = get("uiLog");
        onEventThread(() -> {
            log.setText("");
            return null;
        });
    }

    /**
     * The first component of the given type inside container, or null.
     */
    static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
