package wear.qmatic.com.wearconnect.util;

/**
 * Screen type enum
 */

public enum ScreenType {
    /**
     * Only two screen kinds exist, so a switch over this type covers both.
     */
    CALL_SCREEN,
    SERVE_SCREEN
}
