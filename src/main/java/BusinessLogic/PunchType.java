package BusinessLogic;

import Translation.Translate;

/**
 * Kind of punch. The names are the texts that the back end takes and reports.
 */
public enum PunchType {
    NORMAL, LUNCH, BREAK;

    public String getTranslatedText() {
        return Translate.t(name());
    }
}
