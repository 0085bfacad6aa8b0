/*
 * Shows a text message on the end screen. It hides the ticket box, gives its border and the hyphen
 * the theme color, and replaces the contents of the next-customer container with the info layout
 * holding the message. Unlike ServeStyleRunnable nothing is caught, so a missing view or wrong
 * drawable type throws.
 */
package wear.qmatic.com.wearconnect.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.solo.R;

final class ShowEndMessageRunnable implements Runnable {
    final ActivityEndScreen endScreen;
    final String message;
    ShowEndMessageRunnable(ActivityEndScreen endScreen, String message) {
        this.endScreen = endScreen;
        this.message = message;
    }
    @Override
    public void run() {
        RelativeLayout lytTicketView = (RelativeLayout) endScreen.findViewById(R.id.lyt_del_service);
        lytTicketView.setVisibility(View.INVISIBLE);
        GradientDrawable shape = (GradientDrawable)lytTicketView.getBackground();
        // A 4-pixel stroke in the session theme color.
        shape.setStroke(4, endScreen.wearApp.getSession().getThemeColor());
        TextView hyphon = (TextView)endScreen.findViewById(R.id.tv_hyphon);
        hyphon.setTextColor(endScreen.wearApp.getSession().getThemeColor());
        LayoutInflater inflater = (LayoutInflater)endScreen.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup container = (ViewGroup) endScreen.findViewById(R.id.lyt_next_container);
        container.removeAllViews();
        // inflate with a root attaches the layout to container and returns container itself, so
        // the lookup below searches the whole container.
        View v = inflater.inflate(R.layout.info_screen, container);
        TextView tvNPS = (TextView)v.findViewById(R.id.tv_info);
        tvNPS.setText(message);
    }
}
