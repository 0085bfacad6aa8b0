/*
 * Shows an info message in place of the next container's content, styled like the delivery info.
 * The difference is that the delivery-service banner is hidden instead of shown and no reset is
 * scheduled, so the message stays until something else replaces the container's children.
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

class ShowInfoOnlyRunnable implements Runnable {
    final ActivityServeScreen screen;
    final String info;

    ShowInfoOnlyRunnable(ActivityServeScreen screen, String s) {
        this.screen = screen;
        info = s;
    }

    @Override
    public void run() {
        RelativeLayout layout = (RelativeLayout) screen.findViewById(R.id.lyt_del_service);
        layout.setVisibility(View.INVISIBLE);
        GradientDrawable background = (GradientDrawable) layout.getBackground();

        background.setStroke(4, screen.app.getSession().getHighlightColor());
        TextView textView = (TextView) screen.findViewById(R.id.tv_hyphon);
        textView.setTextColor(screen.app.getSession().getHighlightColor());
        LayoutInflater inflater = (LayoutInflater)
                screen.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup viewGroup = (ViewGroup) screen.findViewById(R.id.lyt_next_container);
        // All children are removed first, so the info layout becomes the container's only content.
        viewGroup.removeAllViews();
        View view = inflater.inflate(R.layout.info_screen, viewGroup);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        tvInfo.setText(info);
    }
}
