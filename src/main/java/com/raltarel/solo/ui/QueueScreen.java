package com.raltarel.solo.ui;

/**
 * The screen that the watch's messages and the page's bridge calls reach.
 */
public interface QueueScreen {
    /**
     * No method takes arguments; whatever a call needs comes from the screen's own state.
     */
    void loadNps();

    void deleteNotification();

    void queueInfo();

    void callNext();

    void showSettingsRequired();

    void endVisit();

    void refresh();

    void removeItem();

    void showLanguageNotSupported();

    void refreshTimerList();

    void requestUserRefresh();

    void callSessionExpired();

    void showSessionExpiredInfo();

    void removeNotification();

    void callSessionLogout();
}
