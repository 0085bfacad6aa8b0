/*
 * Applies the session highlight colour to the serve screen. It fills the next container's
 * background, draws a 4-pixel stroke around the delivery-service banner and colours the tv_hyphon
 * text. Both backgrounds must be GradientDrawable shapes, otherwise the casts throw.
 */
package wear.qmatic.com.wearconnect.ui;

import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.solo.R;

class ApplyColorsRunnable implements Runnable {
    final ActivityServeScreen screen;

    ApplyColorsRunnable(ActivityServeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        GradientDrawable nextBackground = (GradientDrawable) screen.nextContainer.getBackground();
        nextBackground.setColor(screen.app.getSession().getHighlightColor());

        RelativeLayout layout = (RelativeLayout) screen.findViewById(R.id.lyt_del_service);
        GradientDrawable background = (GradientDrawable) layout.getBackground();

        background.setStroke(4, screen.app.getSession().getHighlightColor());
        TextView textView = (TextView) screen.findViewById(R.id.tv_hyphon);
        textView.setTextColor(screen.app.getSession().getHighlightColor());
    }
}
