// Stand-in for the GCM client library's GCMRegistrar: registration answers at once, through the app's GCMBaseIntentService.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

public final class GCMRegistrar {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    /** Stores an id made from the app and its senders and hands it to the service's onRegistered. */
    public static void register(Context context, String... senderIds) {
        // The real library fetches an id from the GCM service later; here it is made at once, so
        // package p with senders 1 and 2 gives p:1,2.
        String registrationId = context.getPackageName() + ":" + TextUtils.join(",", senderIds);
        prefs(context).edit().putString("regId", registrationId).apply();
        startService(context, new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", registrationId));
    }

    public static void unregister(Context context) {
        String registrationId = getRegistrationId(context);
        prefs(context).edit().remove("regId").remove("onServer").apply();
        startService(context, new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("unregistered", registrationId));
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean("onServer", flag).apply();
    }

    private static void startService(Context context, Intent intent) {
        try {
            for (ServiceInfo service : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services) {
                if (GCMBaseIntentService.class.isAssignableFrom(Class.forName(service.name))) {
                    context.startService(intent.setClassName(context, service.name));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
