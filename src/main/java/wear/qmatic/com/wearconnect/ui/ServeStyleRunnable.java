/*
 * Shows delivery info on the serve screen, then hides the ticket box and styles its border and
 * hyphen with the session theme color.
 */
package wear.qmatic.com.wearconnect.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.solo.R;

final class ServeStyleRunnable implements Runnable {
    final ActivityServeScreen serveScreen;
    final String message;
    ServeStyleRunnable(ActivityServeScreen serveScreen, String message) {
        this.serveScreen = serveScreen;
        this.message = message;
    }
    public void run(){
        serveScreen.showDeliveryInfo(message);
        // Any exception here, such as a missing view or a background that is not a
        // GradientDrawable, is swallowed, so the delivery info shown above stays.
        try {
            RelativeLayout lytTicketView = (RelativeLayout) serveScreen.findViewById(R.id.lyt_del_service);
            lytTicketView.setVisibility(View.INVISIBLE);
            GradientDrawable shape = (GradientDrawable)lytTicketView.getBackground();
            // Stroke is 4 pixels wide in the theme color.
            shape.setStroke(4, serveScreen.app.getSession().getThemeColor());
            TextView hyphon = (TextView)serveScreen.findViewById(R.id.tv_hyphon);
            hyphon.setTextColor(serveScreen.app.getSession().getThemeColor());

        }catch(Exception e){

        }

    }

}
