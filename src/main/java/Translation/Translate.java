package Translation;

import java.util.ResourceBundle;

/**
 * Looks texts up in the bundle Translation/Bundle for the current default locale. The keys are
 * the English texts.
 */
public class Translate {

    /**
     * Returns the translation of key.
     */
    public static String t(String key) {
        return ResourceBundle.getBundle("Translation/Bundle").getString(key);
    }

    /**
     * Returns the translation of text where text is a key, and text unchanged otherwise, so it can
     * be used on output that may or may not be one of the keys.
     */
    public static String flexible(String text) {
        ResourceBundle bundle = ResourceBundle.getBundle("Translation/Bundle");
        return bundle.containsKey(text) ? bundle.getString(text) : text;
    }
}
