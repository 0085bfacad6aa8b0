package com.raltarel.solo.ui;

import com.raltarel.solo.R;
import com.raltarel.solo.system.ResponseListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
Reads the language options of the server's system login page. With several, the user chooses in
the language view; a single one is taken as it is.
 */
final class SystemLoginCallback implements ResponseListener {
    /**
     * Only options written exactly as <option value="...">text</option> match; extra attributes or
     * a tag inside the text skip that option.
     */
    private static final Pattern OPTION = Pattern.compile("<option value=\"([^\"]+)\">([^<]+)</option>");
    final ActivityLogin login;
    SystemLoginCallback(ActivityLogin login) {
        this.login = login;
    }
    @Override
    public void onSuccess(String response) {
        // Both lists are cleared and filled together, so an entry and its value share an index.
        login.languageEntries.clear();
        login.languageValues.clear();
        Matcher option = OPTION.matcher(response);
        while (option.find()) {
            login.languageValues.add(option.group(1));
            login.languageEntries.add(option.group(2));
        }
        // With one option or none the language view stays hidden; no options leaves both lists
        // empty.
        if (login.languageEntries.size() > 1) {
            login.showLanguagePage();
        }
    }
    @Override
    public void onFailure(int status) {
        login.showMessage(login.getString(R.string.error_server));
    }
}
