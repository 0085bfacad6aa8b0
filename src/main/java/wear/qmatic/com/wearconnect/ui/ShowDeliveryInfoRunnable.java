/*
 * Shows the delivery-service banner with a temporary info message. It makes the banner visible,
 * outlines it with a 4-pixel stroke and colours tv_hyphon in the highlight colour. It then
 * replaces every child of the next container with the info_screen layout holding the message.
 * After 3000 ms a posted runnable clears that container and inflates call_screen into it again, so
 * the message lasts about three seconds.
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

class ShowDeliveryInfoRunnable implements Runnable {
    final ActivityServeScreen screen;
    final String info;

    ShowDeliveryInfoRunnable(ActivityServeScreen screen, String s) {
        this.screen = screen;
        info = s;
    }

    @Override
    public void run() {
        RelativeLayout layout = (RelativeLayout) screen.findViewById(R.id.lyt_del_service);
        layout.setVisibility(View.VISIBLE);
        GradientDrawable background = (GradientDrawable) layout.getBackground();

        background.setStroke(4, screen.app.getSession().getHighlightColor());
        TextView textView = (TextView) screen.findViewById(R.id.tv_hyphon);
        textView.setTextColor(screen.app.getSession().getHighlightColor());
        LayoutInflater inflater = (LayoutInflater)
                screen.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup viewGroup = (ViewGroup) screen.findViewById(R.id.lyt_next_container);
        viewGroup.removeAllViews();
        View view = inflater.inflate(R.layout.info_screen, viewGroup);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        tvInfo.setText(info);
        // Posted on the inflated view, so the reset runs on the UI thread.
        view.postDelayed(new ResetCallLayoutRunnable(this, viewGroup, inflater), 3000);
    }
}
