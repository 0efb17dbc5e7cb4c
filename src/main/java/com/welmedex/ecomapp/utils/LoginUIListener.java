package com.welmedex.ecomapp.utils;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.android.event.GSLoginUIListener;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Account;

/**
 * The end of the social provider picker: a signed-in user becomes an Account posted on the bus.
 */
public class LoginUIListener implements GSLoginUIListener {

    @Override
    public void onLogin(String provider, GSObject user, Object context) {
        App.bus.post(toAccount(user, provider));
    }

    @Override
    public void onClose(boolean canceled, Object context) {
        // Closing posts no Account. Canceled or not, it is only logged.
        MMLogger.leaveBreadcrumb("Social sign-in picker closed, canceled: " + canceled);
    }

    /** The account for a social user: its user id and provider, and its email when given. */
    static Account toAccount(GSObject user, String provider) {
        Account account = new Account();
        account.gigyaUserId = user.getString("UID", null);
        // The provider argument wins over the user's loginProvider.
        account.gigyaProvider = provider != null ? provider : user.getString("loginProvider", null);
        account.emailAddress = user.getString("email", null);
        // The username is the email, so it is null when no email is given.
        account.username = account.emailAddress;
        return account;
    }
}
