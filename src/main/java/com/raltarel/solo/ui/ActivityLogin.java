/*
 * Runs the login form in one of two modes chosen by the session store: user mode asks for a
 * username and password, and system mode asks for a system password and a language picked in a web
 * page. onResume rebuilds the form from stored credentials, starts fetching languages in system
 * mode, and may then log in automatically. attemptLogin validates the fields, saves them, shows a
 * progress loader and starts the actual login one second later through DelayedLoginRunnable. The
 * web page reports the chosen language through a JavaScript bridge named Native.
 */
package com.raltarel.solo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltarel.solo.R;
import com.raltarel.solo.core.ConnectionMode;
import com.raltarel.solo.helper.ScrollKeyboardHelper;
import com.raltarel.solo.service.ConnectivityMonitor;
import com.raltarel.solo.system.ServiceLoginTask;

import java.util.ArrayList;
import java.util.List;

public class ActivityLogin extends ActivityMain {

    EditText usernameField;
    EditText passwordField;
    CheckBox rememberMeBox;
    CheckBox autoLoginBox;
    Button loginButton;
    /**
     * Reset by restoreFormState on every resume; it decides which set of stored credentials is
     * read, written and validated.
     */
    boolean systemMode = false;
    ImageView settingsIcon;
    /**
     * Set by any activity result, which arrives before onResume, so the next resume skips
     * auto-login once.
     */
    boolean returnedFromActivity;
    List<String> languageEntries;
    List<String> languageValues;
    LinearLayout orchestraLayout;
    LinearLayout languagesLayout;
    WebView languageWebView;
    String savedLanguage = "";
    /**
     * 0 means no language is chosen; other values are 1-based positions into the parallel entry
     * and value lists, so position 2 selects index 1 of both.
     */
    int selectedLanguage = 0;

    /**
     * Both modes store trimmed text. User mode writes the user credentials and flags; system mode
     * writes the system password and flags plus the chosen language and its code.
     */
    private void saveCredentials() {
        Editable passwordValue = passwordField.getText();
        String password = "";

        if (passwordValue != null) {
            password = passwordField.getText().toString().trim();
        }

        if (!systemMode) {
            String userName = "";

            if (usernameField.getText() != null) {
                userName = usernameField.getText().toString().trim();
            }

            app.getSessionStore().setUsername(userName);
            app.getSessionStore().setPassword(password);
            app.getSessionStore().setRememberMe(rememberMeBox.isChecked());
            app.getSessionStore().setAutoLogin(autoLoginBox.isChecked());
        } else {
            app.getSessionStore().setSystemPassword(password);
            app.getSessionStore().setSystemRememberMe(rememberMeBox.isChecked());
            app.getSessionStore().setSystemAutoLogin(autoLoginBox.isChecked());
            if (languageEntries.size() > 0) {
                String languageEntry;
                int length;

                // A single entry is used whatever the selection. With several entries,
                // selectedLanguage must be at least 1, and attemptLogin checks this before calling
                // here.
                if (languageEntries.size() == 1) {
                    languageEntry = languageEntries.get(0);
                    app.getSessionStore().setSystemLanguage(languageValues.get(0));
                } else {
                    languageEntry = languageEntries.get(selectedLanguage - 1);
                    app.getSessionStore().setSystemLanguage(languageValues.get(selectedLanguage - 1));
                }
                // Entries shorter than six characters make the start index negative, and substring
                // then throws StringIndexOutOfBoundsException.
                length = languageEntry.length();
                // The code is read as the two characters that sit four to six places from the
                // end. For "English (en_US)" (length 15), that is positions 9 to 10, which gives
                // "en".
                app.getSessionStore().setSystemLanguageCode(languageEntry.substring(length - 6, length - 4));
            } else {
                // With no entries the first value is still read, so languageValues must not be
                // empty here.
                app.getSessionStore().setSystemLanguage(languageValues.get(0));
            }
        }
    }

    //Show error messages from the runnable thread
    final void showMessage(String message) {
        runOnUiThread(new ShowMessageRunnable(this, message));
    }


    final void showLanguagePage() {
        runOnUiThread(new ShowLanguagePageRunnable(this));
    }

    private void restoreFormState() {

        // Each branch returns early when stored credentials exist; otherwise control falls through
        // to the reset at the end. The user branch also clears the logging-out flag, and the
        // system branch sets it.
        if (!app.getSessionStore().isSystemLogin()) {//To retrieve user credentials
            systemMode = false;
            app.setLoggingOut(false);
            orchestraLayout.setVisibility(View.VISIBLE);
            languagesLayout.setVisibility(View.GONE);
            rememberMeBox.setVisibility(View.VISIBLE);
            if (app.getSessionStore().hasUserCredentials()) {//User Credential retrieval
                usernameField.setText(app.getSessionStore().getUsername());
                passwordField.setText(app.getSessionStore().getPassword());
                rememberMeBox.setChecked(true);
                autoLoginBox.setEnabled(true);
                autoLoginBox.setChecked(app.getSessionStore().isAutoLogin());
                return;
            }

        } else {//to retrieve system credentials
            systemMode = true;
            app.setLoggingOut(true);
            loadLanguages();
            orchestraLayout.setVisibility(View.GONE);
            rememberMeBox.setVisibility(View.GONE);

            if (app.getSessionStore().hasSystemCredentials()) {
                passwordField.setText(app.getSessionStore().getSystemPassword());
                rememberMeBox.setChecked(true);
                autoLoginBox.setEnabled(true);
                autoLoginBox.setChecked(app.getSessionStore().isSystemAutoLogin());
                return;
            }
        }
        //reset remember me control
        rememberMeBox.setChecked(false);
        // Without stored credentials, auto-login is unchecked and disabled, so onResume cannot
        // start a login.
        autoLoginBox.setEnabled(false);
        autoLoginBox.setChecked(false);
    }

    private void loadLanguages() {
        new ServiceLoginTask(this).execute(null, app.getSessionStore().getSystemLoginAddress(), new SystemLoginCallback(this), false);
    }


    public void cancelClick(View view) {
        openSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored; any returning result sets the flag.
        returnedFromActivity = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);
        new ScrollKeyboardHelper(this).attach(findViewById(R.id.scrl));

        finishCurrentActivity();

        languageEntries = new ArrayList<>();
        languageValues = new ArrayList<>();

        orchestraLayout = (LinearLayout) findViewById(R.id.lyt_orchestra);
        languagesLayout = (LinearLayout) findViewById(R.id.lytLanguages);
        usernameField = (EditText) findViewById(R.id.et_username);
        passwordField = (EditText) findViewById(R.id.et_password);
        rememberMeBox = (CheckBox) findViewById(R.id.cbRememberMe);
        autoLoginBox = (CheckBox) findViewById(R.id.cbAutoLogin);
        languageWebView = (WebView) findViewById(R.id.wvLanSelect);
        languageWebView.getSettings().setJavaScriptEnabled(true);
        languageWebView.setWebViewClient(new LanguageWebViewClient(this));
        // Page scripts can call Native.setLanPosition(n); the method needs @JavascriptInterface to
        // be reachable from JavaScript on current Android versions.
        languageWebView.addJavascriptInterface(new LanguageBridge(), "Native");
        savedLanguage = app.getSessionStore().getSavedLanguage();
        CookieSyncManager.createInstance(this);
        rememberMeBox.setOnCheckedChangeListener(new RememberMeListener(this));
        loginButton = (Button) findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(new LoginClickListener(this));
        settingsIcon = (ImageView) findViewById(R.id.iv_settings);
        settingsIcon.setOnLongClickListener(new SettingsLongClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        //will be restored on onResume()

        if (!systemMode) {
            // Saves the checkbox for the current mode so that restoreFormState reads it back on
            // the next resume.
            app.getSessionStore().setAutoLogin(autoLoginBox.isChecked());
        } else {
            app.getSessionStore().setSystemAutoLogin(autoLoginBox.isChecked());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        loginButton.setEnabled(true);
        restoreFormState();
        // Auto-login needs the box checked and no activity result just returned. A logOutHappen
        // extra blocks it once and is then removed, so a later resume with the same intent logs
        // in. Any resume that does not reach this check clears returnedFromActivity.
        if (autoLoginBox.isChecked() && !returnedFromActivity) {
            if (!getIntent().hasExtra("logOutHappen")) {
                retryServerConnect();
            } else {
                getIntent().removeExtra("logOutHappen");
            }
        } else {
            returnedFromActivity = false;
        }
    }

    public void attemptLogin() {

        // The owner switches to USER before any check, so even a failed attempt makes error pages
        // show the user_settings title.
        app.setSettingsOwner(ConnectionMode.USER);
        int message = 0;
        ConnectivityMonitor monitor = app.getConnectivityMonitor(this);
        if (!monitor.isConnected()) {
            showError(getString(R.string.error_internet_connection), 1, true, false);
            return;
        }
        //if it's not a system object or the username field was initialized, validate it
        if (!systemMode && usernameField.getText() != null && usernameField.getText().toString().trim().length() == 0) {
            message = R.string.error_username;
        } else if (passwordField.getText() != null && passwordField.getText().toString().trim().length() == 0) {
            message = R.string.error_pwd;
        } else if (systemMode && languagesLayout.isShown() && selectedLanguage == 0) {
            message = R.string.error_language_select;
        } else if (systemMode && !languagesLayout.isShown() && selectedLanguage == 0 && (languageEntries.size() > 1 || languageEntries.size() == 0)) {
            loginButton.setEnabled(true);
            showToast(getString(R.string.wait_language_select));
            return;
        }

        // message holds a string resource id, and 0 means every check passed.
        if (message > 0) {
            showError(getString(message), 2, false, false);
        } else {

            if (systemMode) {
                // Only system mode disables the button; onResume enables it again.
                loginButton.setEnabled(false);
            }

            openProgressLoader(getString(R.string.authenticating));
            saveCredentials();
            // The Handler is bound to this thread's looper and runs the login one second after the
            // credentials are saved.
            new Handler().postDelayed(new DelayedLoginRunnable(this), 1000);
        }
    }

    /**
     * JavaScript calls reach this object on a WebView background thread rather than on the UI
     * thread.
     */
    private class LanguageBridge {

        LanguageBridge() {
        }

        @JavascriptInterface
        public void setLanPosition(int position) {
            selectedLanguage = position;
        }
    }


}
