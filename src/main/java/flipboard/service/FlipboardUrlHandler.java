/*
 * Receives an incoming link intent, records where the launch came from, passes the link to
 * handleUri and then finishes at once. The source is picked in this order: a notification usage
 * bundle, then the sstream scheme, then a "from" query parameter, and otherwise a web link. Each
 * case writes a "source" entry into a Bundle and records a UsageSource. handleUri is static so
 * other code can route links too. It opens a detail view for sstream story links, dispatches on
 * the host for the app's own scheme, and opens the table of contents when the link has no host. It
 * returns true for the sstream, section, sign-in and content-guide routes and for the no-host
 * case, and false for bad input, for unknown hosts, and for the library-item and open-url hosts,
 * even after they start an activity.
 */
package flipboard.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FlipboardFragmentActivity;

import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.DetailActivity;
import flipboard.activities.LaunchActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.activities.TOCActivity;
import flipboard.app.StringIds;
import flipboard.io.AnalyticsService;
import flipboard.io.UsageEvent;
import flipboard.model.UsageSource;
import flipboard.remoteservice.ContentType;
import flipboard.remoteservice.SectionLookup;
import flipboard.util.LogLevel;
import flipboard.util.Logger;

import java.util.Locale;

public class FlipboardUrlHandler extends FlipboardFragmentActivity {
	private static Logger log = Logger.getLogger("urlhandler");
	/**
	 * Compared case-insensitively against the apiPartner intent extra in handleUri.
	 */
	private static String samsungPartner = "samsung";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		Bundle referringSource = null;

		Bundle notificationExtra = getIntent().getBundleExtra("extra_notification_usage");
		// Every key of the notification bundle is copied into the usage event. Duration is the
		// time since timeReceived, so a value from 1500 ms ago gives about 1500; a missing or 0
		// value leaves duration unset.
		if (notificationExtra != null) {
			UsageEvent eventNotification = new UsageEvent("outsideapp");
			for (String key : notificationExtra.keySet()) {
				eventNotification.putData(key, notificationExtra.get(key));
			}
			long timeReceived = notificationExtra.getLong("timeReceived", 0);
			if (timeReceived > 0) {
				eventNotification.duration = System.currentTimeMillis() - timeReceived;
			}
			eventNotification.sendAsync();
			referringSource = new Bundle();
			referringSource.putString("source", "pushNotification");
			FlipboardManager.instance.recordUsageSource(UsageSource.push_notification);
		} else if (uri != null && uri.getScheme() != null && uri.getScheme().equals("sstream")) {
			referringSource = new Bundle();
			referringSource.putString("source", "sstream");
			FlipboardManager.instance.recordUsageSource(UsageSource.sstream);
		} else if (uri != null && uri.getQueryParameter("from") != null) {
			// The raw "from" value itself becomes the source.
			referringSource = new Bundle();
			referringSource.putString("source", uri.getQueryParameter("from"));
			FlipboardManager.instance.recordUsageSource(UsageSource.flipboard_data_lib);
		} else {
			// This is the fallback for any other link, including a null uri; a referrer is copied
			// only when the query has one.
			referringSource = new Bundle();
			referringSource.putString("source", "flipitLink");
			if (uri != null) {
				String referrer = uri.getQueryParameter("referrer");
				if (referrer != null) {
					referringSource.putString("referrer", referrer);
				}
			}
			FlipboardManager.instance.recordUsageSource(UsageSource.web);
		}

		// finish runs after routing, so this activity closes once the target has been started.
		handleUri(this, uri, referringSource, getIntent());
		AnalyticsService.trackReferrer(getIntent());
		finish();
	}

	public static boolean handleUri(Context context, Uri uri, Bundle referringSource, Intent intent) {
		if (FlipboardManager.instance.getCurrentUser() != null) {
			// Only a masked form of the user id is logged.
			Logger.logApi(LogLevel.DEBUG, "Handle url, app user id is %s", Logger.maskTail(5, FlipboardManager.instance.getCurrentUser().uid));
		}
		// A null uri or a null or empty host skips all routing and falls through to the
		// table-of-contents branch at the end.
		if (uri != null && uri.getHost() != null && uri.getHost().length() != 0) {
			if (uri.getScheme().equals("sstream") && uri.getHost() != null && uri.getHost().equals("storyitem")) {
				Logger.logApi(LogLevel.DEBUG, "Handle url from sstream/fliplib: %s", uri.toString());
				String categories;
				// The item id is the last path segment. The section comes from item_section_id and
				// falls back to the source parameter.
				String itemId = uri.getLastPathSegment();
				String remoteId = uri.getQueryParameter("source");
				String sectionName = uri.getQueryParameter("item_section_id");
				if (sectionName == null) {
					sectionName = remoteId;
				}

				// A fresh user signs in with the ids carried by the link.
				if (FlipboardManager.instance.getCurrentUser().isFresh()) {
					String userid = uri.getQueryParameter("uid");
					String udid = uri.getQueryParameter("udid");
					String tuuid = uri.getQueryParameter("tuuid");
					FlipboardManager.instance.signInWithIds("sstream", userid, udid, tuuid);
					FlipboardManager.instance.markFreshUserHandled();

					Logger.logApi(LogLevel.DEBUG, "app user is fresh. Obtain userid from uri [userid: %s]", userid);

					categories = uri.getQueryParameter("categories");
					if (categories != null && categories.length() > 0) {
						categories = Uri.decode(categories);
						String[] categoryList = categories.split(",");
					}
				}

				// If both parameters are missing, false is returned before any section is created
				// or activity started.
				if (sectionName == null) {
					Logger.mainLogger.warn("Bad sstream URI: uri=%s", uri);
					return false;
				}
				Section section = FlipboardManager.instance.getCurrentUser().findSection(sectionName);
				if (section == null) {
					String title = uri.getQueryParameter("title");
					// An unknown section is created from query parameters and added to the user.
					// Its service depends on isChinaBuild, and it is private only when the
					// parameter is exactly "true".
					String sectionService = FlipboardManager.isChinaBuild ? "weibo" : "twitter";
					section = new Section(sectionName, title, sectionService, uri.getQueryParameter("imageURL"), "true".equals(uri.getQueryParameter(
							"private")));
					FlipboardManager.instance.getCurrentUser().addSection(section);
				}

				Intent i = new Intent(context, DetailActivity.class);
				i.putExtra("sid", sectionName);
				i.putExtra("extra_current_item", itemId);
				i.putExtra("section_fetch_new", true);
				i.putExtra("launched_by_sstream", true);
				i.putExtra("launched_by_flipboard_activity", true);
				i.putExtra("extra_content_discovery_from_source", referringSource);

				// When the item's section differs from the source, the source id is passed as the
				// origin section and a section for it is registered if missing. sectionName is
				// reused here only as that section's title, after the sid extra has already been
				// set.
				if (!sectionName.equals(remoteId)) {
					i.putExtra("extra_origin_section_id", remoteId);

					sectionName = uri.getQueryParameter("section_title");
					String flipboardButtonTitle = uri.getQueryParameter("title");
					if (flipboardButtonTitle != null) {
						i.putExtra("extra_flipboard_button_title", flipboardButtonTitle);
					}

					// Title precedence: section_title, then title, then the untitled-section
					// string.
					if (sectionName == null) {
						if (flipboardButtonTitle != null) {
							sectionName = flipboardButtonTitle;
						} else {
							sectionName = context.getString(StringIds.untitledSection);
						}
					}

					Section remoteSection = FlipboardManager.instance.getCurrentUser().findSection(remoteId);
					if (remoteSection == null) {
						remoteSection = new Section(
								remoteId,
								sectionName,
								"twitter",
								uri.getQueryParameter("imageURL"),
								"true".equals(uri.getQueryParameter("private"))
						);
						FlipboardManager.instance.getCurrentUser().addSection(remoteSection);
					}
				}
				context.startActivity(i);
				FlipboardManager.instance.recordUsageSource(UsageSource.sstream);
			} else if (!"flipboard".equalsIgnoreCase(uri.getScheme())) {
				Logger.mainLogger.warn("not a flipboard:// scheme; %s", uri);
				return false;
			} else {
				String host = uri.getHost();
				if (host.equalsIgnoreCase("showsection")) {
					Logger.logApi(LogLevel.DEBUG, "Handle url open section from flipboard:// link: %s", uri);

					// The path after the leading slash is the section id.
					String path = uri.getPath();
					// A path of "/" is rejected; "/abc" yields the section id "abc".
					if (path.length() <= 1) {
						Logger.mainLogger.warn("Bad flipboard URI: uri=%s", uri);
						return false;
					}

					String sectionName = path.substring(1, path.length());
					Section section = FlipboardManager.instance.getCurrentUser().findSection(sectionName);
					if (section == null) {
						String title;
						// Title precedence: the intent's section_title extra, then the title query
						// parameter.
						if (intent != null) {
							title = intent.getStringExtra("section_title");
							if (title == null) {
								title = uri.getQueryParameter("title");
							}
						} else {
							title = uri.getQueryParameter("title");
						}
						section = new Section(sectionName, title, "twitter", uri.getQueryParameter("imageURL"), "true".equals(uri.getQueryParameter(
								"private")));
						FlipboardManager.instance.getCurrentUser().addSection(section);
					}

					Intent detailIntent = section.createIntent(context, referringSource);

					String apiPartner = null;
					if (intent != null) {
						apiPartner = intent.getStringExtra("apiPartner");
						int apiVersion = intent.getIntExtra("apiVersion", 0);
						// Any partner records data-lib usage, but the partner launch flag is set
						// only for the partner string with apiVersion exactly 2.
						if (apiPartner != null) {
							if (apiPartner.equalsIgnoreCase(samsungPartner) && apiVersion == 2) {
								detailIntent.putExtra("extra_launched_from_samsung", true);
							}
							FlipboardManager.instance.recordUsageSource(UsageSource.flipboard_data_lib);
						}
						Logger.logApi(LogLevel.DEBUG, "Handle url [apiVersion: %s] [apiPartner: %s]", apiVersion, apiPartner);
					}

					// Without a partner extra, one specific "from" value has the same effect as a
					// matching partner.
					if (apiPartner == null && uri != null) {
						String from = uri.getQueryParameter("from");
						if (from != null && from.equals("samsung_my_magazine")) {
							FlipboardManager.instance.recordUsageSource(UsageSource.flipboard_data_lib);
							detailIntent.putExtra("extra_launched_from_samsung", true);
						}
					}

					context.startActivity(detailIntent);
					// While still in first-launch mode, a preference flag is committed
					// synchronously after the section opens.
					if (LaunchActivity.isFirstLaunch()) {
						Logger.logApi(LogLevel.DEBUG, "Handle url: opened section but still in first launch mode");
						FlipboardManager.instance.preferences.edit().putBoolean("show_firstlaunch_smartlink_message", true).commit();
					}
				} else if (host.equalsIgnoreCase("showSignIn")) {
					String serviceName = uri.getQueryParameter("service");
					// Sign-in needs a service parameter; without one nothing is started.
					if (serviceName == null) {
						Logger.mainLogger.warn("No service launching sign in activity: uri=%s", uri);
						return false;
					}

					boolean subscribe = "true".equalsIgnoreCase(uri.getQueryParameter("subscribe"));
					Intent i = new Intent(context, ServiceLoginActivity.class);
					i.putExtra("service", serviceName);
					String extra = uri.getQueryParameter("from");
					// The usage source defaults to a fixed string when the link has no "from"
					// parameter.
					if (extra == null) {
						extra = "usageSocialLoginOriginUrl";
					}
					i.putExtra("extra_content_discovery_from_source", extra);
					// The subscribe extra is added only when the parameter is "true", compared
					// ignoring case.
					if (subscribe) {
						i.putExtra("subscribe", subscribe);
					}

					if ("nytimes".equalsIgnoreCase(serviceName)) {
						//Close the detail activity.
						if ("flipmagEndOfArticleHTML".equalsIgnoreCase(uri.getQueryParameter("from"))) {
							if (context instanceof DetailActivity) {
								Activity activity = (Activity) context;
								activity.finish();
							}
						}
					}

					context.startActivity(i);
				} else if (host.equalsIgnoreCase("showContentGuide")) {
					// flipboard://showContentGuide?selectionPath=Entertainment.Society.HowTo
					String selectionPath = uri.getQueryParameter("selectionPath");
					// Inside the table of contents or the tablet section screen, the path opens in
					// place. Otherwise a new task is started, and it is cleared on Honeycomb and
					// later.
					if (context instanceof TOCActivity || context instanceof SectionTabletActivity) {
						ContentDrawerActivity.openSelectionPath((Activity) context, selectionPath);
					} else {
						Intent i = new Intent(context, TOCActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						}
						i.putExtra("selection_path", selectionPath);
						context.startActivity(i);
					}
				} else if (host.equalsIgnoreCase("showLibraryItem")) {
					// flipboard://showLibraryItem?category=<category>&locale=<lang_COUNTRY>&contentType=<type>&itemId=<id>
					String category = uri.getQueryParameter("category");
					String locale = uri.getQueryParameter("locale");
					String contentTypeString = uri.getQueryParameter("contentType");
					String itemId = uri.getQueryParameter("itemId");
					Logger.logApi(LogLevel.DEBUG, "Handle url from fliplib showLibraryItem  [category: %s]  [contentType: %s]  [locale: %s]  [itemId: %s]", category, contentTypeString, locale, itemId);
					// All four parameters are required; if any is missing, only a warning is
					// logged.
					if (category != null && locale != null && contentTypeString != null && itemId != null) {
						try {
							// Example: "en_US" becomes Locale("en", "US"), while "en" throws. That
							// throw and an unknown ContentType name from valueOf are both caught
							// below.
							String[] localeSplit = locale.split("_");
							// A locale without a country part is reported as invalid below.
							if (localeSplit.length < 2) {
								throw new IllegalArgumentException(locale);
							}
							Locale localeEnum = new Locale(localeSplit[0], localeSplit[1]);
							ContentType contentType = ContentType.valueOf(contentTypeString);
							String sectionId = SectionLookup.getSectionId(category, localeEnum, contentType);
							Logger.logApi(LogLevel.DEBUG, "Handle url from fliplib get section [sectionId %s]  [itemId: %s]", sectionId, itemId);
							if (sectionId != null) {
								Intent i = new Intent(context, DetailActivity.class);
								i.putExtra("sid", sectionId);
								i.putExtra("extra_current_item", itemId);
								context.startActivity(i);
							} else {
								Logger.logApi(LogLevel.WARN, "Could not find the feed this item belongs to. The parameters are invalid or there is a configuration issue on the Flipboard servers. category: %s, locale: %s, contentType: %s, itemId: %s", category, locale, contentTypeString, itemId);
							}
						} catch (IllegalArgumentException e) {
							Logger.logApi(LogLevel.WARN, "Can't open item, not a valid ContentType: %s or Locale: %s", contentTypeString, locale);
						}
					} else {
						Logger.logApi(LogLevel.WARN, "Can't open item, parameters are not valid: category: %s, locale: %s, contentType: %s, itemId: %s", category, locale, contentTypeString, itemId);
					}
					// false is returned even when a detail activity was started.
					return false;
				} else if (host.equalsIgnoreCase("openUrl")) {
					String url = uri.getQueryParameter("url");
					// Without a url parameter nothing opens; with one, the URL goes to
					// ACTION_VIEW.
					if (url != null) {
						Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						context.startActivity(viewIntent);
					}
					return false;
				} else {
					return false;
				}
			}

		} else {
			// A link with no host opens the table of contents with NEW_TASK and CLEAR_TOP. Opening
			// the content drawer is posted to the UI thread only when the context is an Activity.
			Intent tocIntent = new Intent(context, TOCActivity.class);
			tocIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			tocIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(tocIntent);
			if (context instanceof Activity) {
				FlipboardManager.instance.postToUiThread(new OpenContentDrawerRunnable(context));
			}
		}
		return true;
	}
}
