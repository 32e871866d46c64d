// Stand-in for Google Play services' GoogleAuthUtil: a token made from the account and scope asked.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("no account");
        }
        return "google:" + accountName + ":" + scope;
    }

    /** Tokens are made afresh on each getToken, so there is no cached one to drop. */
    public static void invalidateToken(Context context, String token) {
    }
}
