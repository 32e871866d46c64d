package flipboard.sstream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import flipboard.app.FlipboardApplication;
import flipboard.model.Category;
import flipboard.model.FirstLaunchConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.LogLevel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Syncs the user session with the Sstream app. Handles an oauth_token, or a lightweight
 * user session tuple of uid and tuuid, from the broadcast.
 */
public class SstreamBroadcastReceiver extends BroadcastReceiver {
    public static final Logger LOG = Logger.getLogger("sstream");

    @Override
    public void onReceive(Context context, Intent intent) {
        String uid = intent.getStringExtra("uid");
        String tuuid = intent.getStringExtra("tuuid");
        String oauthToken = intent.getStringExtra("oauth_token");
        String serviceName = intent.getStringExtra("logged_in_to_service");
        List<String> userCategories = new ArrayList<String>();
        boolean syncCategories = intent.getBooleanExtra("sync_categories", false);
        if (syncCategories) {
            ArrayList<String> categories = intent.getStringArrayListExtra("news_stream_categories");
            if (categories != null) {
                for (String category : categories) {
                    userCategories.add(category.toLowerCase(Locale.US));
                }
            }
        }

        String maskedTuuid = Logger.maskTail(6, tuuid);
        String maskedOauthToken = Logger.maskTail(6, oauthToken);
        Logger.logApi(LogLevel.DEBUG, "api broadcast received, uid: %s, tuuid %s, serviceName %s, oauthToken %s", uid, maskedTuuid, serviceName, maskedOauthToken);
        User session = FlipboardManager.instance.getCurrentUser();
        if (oauthToken != null) {
            Logger.logApi(LogLevel.DEBUG, "Converting token to userid, session id tuple ...", new Object[0]);
            FlipboardManager.instance.convertToken(session, oauthToken, new TokenConvertListener(this, session, serviceName, userCategories));
        } else if (uid != null && tuuid != null) {
            Logger.logApi(LogLevel.DEBUG, "Received userid without authtoken, session id tuple, now sync user ...", new Object[0]);
            syncUserState(session, uid, FlipboardManager.instance.getUdid(), tuuid, serviceName, userCategories);
        } else {
            Logger.logApi(LogLevel.ERROR, "no user info found to sync user state", new Object[0]);
        }
    }

    /**
     * Sync user state with uid and tuuid from Usage API.
     * @param session
     * @param sstreamUid
     * @param udid
     * @param tuuid
     * @param serviceName
     * @param userCategories
     */
    final void syncUserState(final User session, final String sstreamUid, final String udid, final String tuuid, final String serviceName, final List<String> userCategories) {
        if (!session.hasUid()) {
            Logger.logApi(LogLevel.DEBUG, "App does not have userid yet. Setting it up ...", new Object[0]);
            FlipboardManager.instance.clearFirstLaunchFlag();
            if (sstreamUid != null && !sstreamUid.equals("0")) {
                FlipboardManager.instance.setCurrentUser(session);
                // save tuuid
                SharedPreferences prefs = FlipboardApplication.sInstance.getSharedPreferences("uid-prefs", Context.MODE_PRIVATE);
                prefs.edit().putString("tuuid", tuuid).commit();
                prefs.edit().putString("udid", udid).commit();

                FlipboardManager.instance.setTuuidForService("Sstream", tuuid);
                FlipboardManager.instance.setUdidForService("Sstream", udid);

                // add the service once the down sync succeeds
                session.setUid(sstreamUid);
                session.requestSync(new AppSyncListener(this, session, serviceName, userCategories));
            } else {
                addCategories(session, userCategories);
            }
        } else {
            // the app already has a uid, so the uid from Sstream is not used
            if (sstreamUid == null || !session.uid.equals(sstreamUid)) {
                // sync the app uid with the Sstream
                Logger.logApi(LogLevel.DEBUG, "Userid synced from api is %s, but app already has userid %s, fire SStream intent to sync app userid %s", Logger.maskTail(3, sstreamUid), session.uid, session.uid);
                AndroidUtil.sendSyncUserChange(session.uid, FlipboardManager.instance.getTuuid(), null);
            } else {
                addService(session, serviceName);
                Logger.logApi(LogLevel.DEBUG, "Userid synced from api is the same as app userid. Add new service %s", serviceName);
            }
        }
    }

    /** Adds the sections of the user's categories; after a down sync, which replaces the user's sections. */
    final void addCategories(final User session, final List<String> userCategories) {
        if (userCategories != null && userCategories.size() > 0) {
            // add featured sections matching the user's categories
            try {
                FirstLaunchConfig config = FlipboardManager.instance.loadFirstLaunchSections();
                int numFeaturedAdded = 0;
                if (!userCategories.isEmpty()) {
                    for (Category c: config.categories) {
                        if (userCategories.contains(c.title.toLowerCase(Locale.US))) {
                            Section section = new Section(c, c.title);
                            session.addSection(section, false); // do not sync backend now
                            section.markUpdated(true); // default selected is enabled
                            numFeaturedAdded++;
                        }
                    }
                }
                if (numFeaturedAdded < 3) {
                    addSections(session, config, numFeaturedAdded);
                }
            } catch (IOException e) {
                Logger.logApi(LogLevel.ERROR, "failed to load first launch sections: %s", e);
            }
        }
    }

    public static void addSections(final User session, FirstLaunchConfig config, int numSelected) {
        // add the default featured categories, skipping as many as were already selected
        int index = 0;
        for (Category c : config.categories) {
            if (c.preselected) {
                if (numSelected <= 0) {
                    Section section = new Section(c, c.title);
                    session.addSection(section, false); // do not sync backend now
                    section.markUpdated(true); // default selected is enabled
                } else {
                    numSelected--;
                }
            }
            index++;
            if (index == 2) {
                // add first launch sections of the other categories as hidden
                for (Category cat: config.defaultSections) {
                    if (FlipboardManager.instance.isFirstLaunchSection(cat.remoteId)) {
                        Section section = new Section(cat.remoteId, cat.title, cat.remoteId, null, false);
                        section.setHidden(true);
                        session.addSection(section, false); // do not sync backend now
                    }
                }
            }
        }
        for (Category c : config.defaultSections) {
            if (!FlipboardManager.instance.isFirstLaunchSection(c.remoteId)) {
                Section section = new Section(c, c.title);
                session.addSection(section, false); // do not sync backend now
                section.markUpdated(true); // default selected is enabled
            }
        }
    }

    final void addService(final User session, final String serviceName) {
        if (serviceName != null) {
            session.runWhenSynced(new AddServiceRunnable(this, session, serviceName));
        }
    }
}
