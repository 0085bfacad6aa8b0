/*
 * Starts with both colours taken from the app's resources; afterwards only the highlight can
 * change, and the theme colour stays fixed for the object's life. The NPS and closed flags start
 * false and are set through their setters.
 */
package wear.qmatic.com.wearconnect.entity;

import android.graphics.Color;

import com.raltarel.solo.R;

import wear.qmatic.com.wearconnect.util.WearApplication;

/**
 * Settings and flags of the running watch app, kept in memory by WearApplication.
 */
public class UserSession {
    private int highlightColor;
    private final int themeColor;
    private boolean npsEnabled = false;
    private boolean npsRequested = false;
    private boolean appClosed = false;

    public UserSession(WearApplication app) {
        highlightColor = app.getResources().getColor(R.color.wear_highlight);
        themeColor = app.getResources().getColor(R.color.wear_theme);
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    /**
     * Takes a colour as the page writes it, for example "#00A3E0".
     */
    public void setHighlightColor(String color) {
        // Color.parseColor throws IllegalArgumentException on text it cannot read, leaving the
        // previous colour in place.
        highlightColor = Color.parseColor(color);
    }

    public int getThemeColor() {
        return themeColor;
    }

    public boolean isNpsEnabled() {
        return npsEnabled;
    }

    public void setNpsEnabled(boolean npsEnabled) {
        this.npsEnabled = npsEnabled;
    }

    public void setNpsRequested(boolean npsRequested) {
        this.npsRequested = npsRequested;
    }

    public void setAppClosed(boolean appClosed) {
        this.appClosed = appClosed;
    }
}
