package wear.qmatic.com.wearconnect.ui;

import android.view.View;

import wear.qmatic.com.wearconnect.util.SwipeListener;

/**
 * For screens whose swipes lead nowhere; their swipe detector still turns a short touch into a
 * click.
 */
class IgnoredSwipeListener implements SwipeListener {
    /**
     * All four directions do nothing, so only the detector's short-touch click has any effect
     * here.
     */
    @Override
    public void top2bottom(View view) {
    }

    @Override
    public void bottom2top(View view) {
    }

    @Override
    public void left2right(View view) {
    }

    @Override
    public void right2left(View view) {
    }
}
