// Stand-in for the Apsalar SDK: keeps the session key in memory and sends nothing.
package com.apsalar.sdk;

import android.content.Context;

public final class Apsalar {
    static String apiKey;

    public static void startSession(Context context, String apiKey, String secret) {
        Apsalar.apiKey = apiKey;
    }
}
