/*
 * Every setting lives under its own key in one private SharedPreferences file, and each setter
 * writes through a fresh editor with apply. The orchestra_mode flag picks the profile that
 * hasProfile, getBaseUrl, hasStoredSession and checkUserSettings read, so setOrchestraMode has to
 * run before checkSystemSettings for start_url to come from the matching profile. All server URLs
 * are rebuilt from getBaseUrl on each call; only start_url and current_url are stored strings.
 */
package com.raltarel.solo.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltarel.solo.StaffApplication;

/**
 * Settings, credentials and session state of the phone app, kept in SharedPreferences. Two server
 * profiles exist: the system one (with SSL) and the orchestra (user) one; the profile last
 * connected from the settings screen is the active one and decides the login type and every URL.
 */
public class SessionManager {

    private static final String PREFS = "session";
    private static final String SYSTEM_START_PATH = "/connect";
    private static final String USER_START_PATH = "/mobileconnect";

    private final Context context;
    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        this.context = context;
        // Android returns the same SharedPreferences instance for the same name within the
        // process, so separate SessionManager objects see each other's writes.
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a getter
     * called right after a setter already sees the new value.
     */
    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getSystemServer() {
        // The empty default makes hasProfile false until a server has been saved.
        return prefs.getString("system_server", "");
    }

    public void setSystemServer(String server) {
        putString("system_server", server);
    }

    public int getSystemPort() {
        // Port 0 is the "not set" value that hasProfile rejects.
        return prefs.getInt("system_port", 0);
    }

    public void setSystemPort(int port) {
        putInt("system_port", port);
    }

    public boolean isSystemSslEnabled() {
        // SSL only affects the system profile; getBaseUrl always builds orchestra URLs with http.
        return prefs.getBoolean("system_ssl", false);
    }

    public void setSystemSslEnabled(boolean enabled) {
        putBoolean("system_ssl", enabled);
    }

    public boolean isSystemNotificationEnabled() {
        return prefs.getBoolean("system_notification", false);
    }

    public void setSystemNotificationEnabled(boolean enabled) {
        putBoolean("system_notification", enabled);
    }

    public String getOrchestraServer() {
        return prefs.getString("orchestra_server", "");
    }

    public void setOrchestraServer(String server) {
        putString("orchestra_server", server);
    }

    public int getOrchestraPort() {
        return prefs.getInt("orchestra_port", 0);
    }

    public void setOrchestraPort(int port) {
        putInt("orchestra_port", port);
    }

    public boolean isOrchestraNotificationEnabled() {
        return prefs.getBoolean("orchestra_notification", false);
    }

    public void setOrchestraNotificationEnabled(boolean enabled) {
        putBoolean("orchestra_notification", enabled);
    }

    public boolean isOrchestraMode() {
        // The default false makes a system login the default when nothing has been chosen.
        return prefs.getBoolean("orchestra_mode", false);
    }

    public void setOrchestraMode(boolean orchestra) {
        putBoolean("orchestra_mode", orchestra);
    }

    public boolean isSystemLogin() {
        return !isOrchestraMode();
    }

    public void setShowSettings(boolean show) {
        putBoolean("show_settings", show);
    }

    public String getUsername() {
        return prefs.getString("username", "");
    }

    public void setUsername(String username) {
        putString("username", username);
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public void setPassword(String password) {
        putString("password", password);
    }

    public String getOrchestraUserName() {
        // Orchestra credentials are the same stored username and password keys as the user login,
        // not separate entries.
        return getUsername();
    }

    public String getOrchestraPassword() {
        return getPassword();
    }

    public void setRememberMe(boolean remember) {
        putBoolean("remember_me", remember);
    }

    public boolean hasUserCredentials() {
        // This reads the remember_me flag, not whether a username is actually stored.
        return prefs.getBoolean("remember_me", false);
    }

    public boolean isAutoLogin() {
        return prefs.getBoolean("auto_login", false);
    }

    public void setAutoLogin(boolean auto) {
        putBoolean("auto_login", auto);
    }

    /**
     * A system login is made under this device's name with the shared system password.
     */
    public String getSystemUserName() {
        // The name comes from StaffApplication, not from the preferences, so the application
        // object has to be a StaffApplication or this cast fails.
        return ((StaffApplication) context.getApplicationContext()).getDeviceName();
    }

    public String getSystemPassword() {
        return prefs.getString("system_password", "");
    }

    public void setSystemPassword(String password) {
        putString("system_password", password);
    }

    public void setSystemRememberMe(boolean remember) {
        putBoolean("system_remember_me", remember);
    }

    public boolean hasSystemCredentials() {
        return prefs.getBoolean("system_remember_me", false);
    }

    public boolean isSystemAutoLogin() {
        return prefs.getBoolean("system_auto_login", false);
    }

    public void setSystemAutoLogin(boolean auto) {
        putBoolean("system_auto_login", auto);
    }

    public String getSavedLanguage() {
        // An empty value means getWebUrl adds no lang parameter.
        return prefs.getString("system_language", "");
    }

    public void setSystemLanguage(String language) {
        putString("system_language", language);
    }

    public void setSystemLanguageCode(String code) {
        putString("system_language_code", code);
    }

    public int getVersionCode() {
        return prefs.getInt("version_code", 0);
    }

    public void setVersionCode(int code) {
        putInt("version_code", code);
    }

    public boolean isSessionExpired() {
        return prefs.getBoolean("session_expired", false);
    }

    public void setSessionExpired(boolean expired) {
        putBoolean("session_expired", expired);
    }

    /**
     * True when the active profile has both a server and a port.
     */
    public boolean hasProfile() {
        if (isOrchestraMode()) {
            return getOrchestraServer().length() > 0 && getOrchestraPort() != 0;
        }
        return getSystemServer().length() > 0 && getSystemPort() != 0;
    }

    public boolean isLoginRequired() {
        return hasProfile();
    }

    /**
     * A stored session is remembered credentials with auto login on, for the active login type.
     */
    public boolean hasStoredSession() {
        // An incomplete profile never counts as a stored session, even when the remember and auto
        // login flags are set.
        if (!hasProfile()) {
            return false;
        }
        // Only the flags of the active login type count; a system login ignores remember_me and
        // auto_login, and a user login ignores the system_ ones.
        if (isSystemLogin()) {
            return hasSystemCredentials() && isSystemAutoLogin();
        }
        return hasUserCredentials() && isAutoLogin();
    }

    /**
     * Builds the start URL from the active profile, or clears it when the profile is incomplete.
     */
    public void checkSystemSettings() {
        // SharedPreferences treats putting null as removing the key, so an incomplete profile
        // leaves getStartUrl returning null.
        String startUrl = null;
        if (hasProfile()) {
            startUrl = getBaseUrl() + (isSystemLogin() ? SYSTEM_START_PATH : USER_START_PATH);
        }
        putString("start_url", startUrl);
    }

    /**
     * Forgets the credentials of the active login type unless remember me is on.
     */
    public void checkUserSettings() {
        // Only the active login type is cleared; the other type's stored credentials stay as they
        // are.
        if (isSystemLogin()) {
            if (!hasSystemCredentials()) {
                // The system user name is the device name and is not stored, so the password is
                // all there is to clear.
                setSystemPassword("");
            }
        } else if (!hasUserCredentials()) {
            setUsername("");
            setPassword("");
        }
    }

    public String getStartUrl() {
        // Null is returned until checkSystemSettings has stored a URL.
        return prefs.getString("start_url", null);
    }

    public String getCurrentUrl() {
        return prefs.getString("current_url", null);
    }

    public void setCurrentUrl(String url) {
        putString("current_url", url);
    }

    public String getBaseUrl() {
        if (isOrchestraMode()) {
            return "http://" + getOrchestraServer() + ":" + getOrchestraPort();
        }
        return (isSystemSslEnabled() ? "https://" : "http://") + getSystemServer() + ":" + getSystemPort();
    }

    public String getServerAddress() {
        return getBaseUrl() + "/";
    }

    public String getConfigUrl() {
        return getBaseUrl() + "/config";
    }

    public String getLoginUrl() {
        return getBaseUrl() + "/login";
    }

    public String getSystemLoginAddress() {
        return getBaseUrl() + "/systemlogin";
    }

    /**
     * The page the web view opens: the current URL, with the chosen language for a system login.
     */
    public String getWebUrl() {
        if (isSystemLogin() && getSavedLanguage().length() > 0) {
            return getCurrentUrl() + "?lang=" + getSavedLanguage();
        }
        return getCurrentUrl();
    }
}
