/*
 * Callback with one method per swipe direction, each given the touched View.
 */
package wear.qmatic.com.wearconnect.util;

import android.view.View;

/**
 * Swipe Listener
 */

public interface SwipeListener {
    void top2bottom(View view);
    void bottom2top(View view);
    void left2right(View view);
    void right2left(View view);
}
