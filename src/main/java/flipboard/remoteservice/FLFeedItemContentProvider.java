/*
 * Serves feed items to other apps through a read-only content provider. A query must carry four
 * selection arguments: category, language, country and content type. It resolves them to a section
 * id through SectionLookup, logs a usage event, and hands a database task to SectionItemsLoader,
 * which fills the returned MatrixCursor with that section's stored items. Insert, update and
 * delete change nothing. The static UriMatcher maps the feeditems path on three authorities to the
 * list case, and one numbered path to the single-item case.
 */
package flipboard.remoteservice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import flipboard.io.UsageEvent;
import flipboard.service.FlipboardManager;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.util.Locale;

public class FLFeedItemContentProvider extends ContentProvider {
	public static final Logger logger = Logger.getLogger("Content provider");
	public static final Uri contentUri = Uri.parse("content://flipboard.remoteservice.feeds/feeditems");

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Unregistered URIs fail here, and so does a numbered item under the china or debug
		// authorities, because only the main authority registers the numbered path.
		switch (uriMatcher.match(uri)) {
			case MULTIPLE_FEEDS:
				return "vnd.android.cursor.dir/vnd.flipboard.feeditems";
			case SINGLE_FEED:
				return "vnd.android.cursor.item/vnd.flipboard.feeditems";
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentvalues) {
		return uri;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] cols = {
			"_id",
			"title",
			"text",
			"author",
			"type",
			"sourceurl",
			"pagekey",
			"time"
		};
		MatrixCursor cursor = new MatrixCursor(cols);
		String sql = null;

		switch (uriMatcher.match(uri)) {
		case MULTIPLE_FEEDS:
			sql = "SELECT items, descriptor FROM sections";
			break;
		case SINGLE_FEED:
			// no query for a single item, the cursor stays empty
			break;
		default:
			throw new IllegalArgumentException("Unknown URI");
		}

		// Exactly four non-null arguments are required, in the order category, language, country,
		// content type; anything else returns the empty cursor rather than throwing.
		if (selectionArgs == null || selectionArgs.length != 4 || selectionArgs[0] == null || selectionArgs[1] == null || selectionArgs[2] == null || selectionArgs[3] == null) {
			logger.warn("Invalid selection parameters - selection parameters are required");
			return cursor;
		}

		String categoryId = selectionArgs[0];
		String language = selectionArgs[1];
		String country = selectionArgs[2];
		ContentType contentType;
		try {
			// valueOf is case-sensitive, so "text" is rejected and only "TEXT" or "AUDIO" pass.
			contentType = ContentType.valueOf(selectionArgs[3]);
		} catch (IllegalArgumentException e) {
			Logger.mainLogger.warn(e);
			return cursor;
		}
		Locale locale;
		try {
			locale = new Locale(language, country);
		} catch (Exception e) {
			Logger.mainLogger.warn(e);
			return cursor;
		}
		// A null id means the feeds file has no entry for this combination or is not loaded yet,
		// so the caller gets no rows.
		String sectionId = SectionLookup.getSectionId(categoryId, locale, contentType);
		if (sectionId == null) {
			return cursor;
		}

		UsageEvent event = new UsageEvent("get");
		event.putData("what", "items");
		event.putData("sectionIdentifier", sectionId);
		// The raw country argument is used and lowercased, so category "news", country "US" and
		// AUDIO give "news_us_audio".
		event.putData("sectionType", StringUtil.format("%s_%s_%s", categoryId, country, contentType.toString()).toLowerCase(Locale.US));
		event.send();

		// Only the list URI sets sql, so a single-item request still logs the event but returns an
		// empty cursor.
		if (sql != null) {
			FlipboardManager.instance.runDatabaseTask("sections", new SectionItemsLoader(this, sql, sectionId, contentType, cursor));
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	private static final int MULTIPLE_FEEDS = 1;
	private static final int SINGLE_FEED = 2;
	/**
	 * With NO_MATCH, match returns -1 for unregistered URIs, which falls into the default branch
	 * of both switches.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("flipboard.remoteservice.feeds", "feeditems", MULTIPLE_FEEDS);
		uriMatcher.addURI("flipboard.remoteservice.feeds.china", "feeditems", MULTIPLE_FEEDS);
		uriMatcher.addURI("flipboard.remoteservice.feeds.debug", "feeditems", MULTIPLE_FEEDS);
		uriMatcher.addURI("flipboard.remoteservice.feeds", "feeditems/#", SINGLE_FEED);
	}
}
