/*
 * Lists four swipe directions, two horizontal and two vertical.
 */
package wear.qmatic.com.wearconnect.util;

/**
 *  Swipe enum
 */

public enum SwipeDirection {
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT,
    TOP_TO_BOTTOM,
    BOTTOM_TO_TOP
}
