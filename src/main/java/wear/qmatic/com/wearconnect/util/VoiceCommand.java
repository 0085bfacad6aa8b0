package wear.qmatic.com.wearconnect.util;

/**
 * Spoken commands and the phrase that stands for each.
 */
public enum VoiceCommand {
    CALL_NEXT("call next");

    /**
     * Set once per constant, so getPhrase never returns null.
     */
    private final String phrase;

    VoiceCommand(String phrase) {
        this.phrase = phrase;
    }

    public String getPhrase() {
        return phrase;
    }
}
