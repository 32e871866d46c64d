package flipboard.remoteservice;

import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.WatchedFile;
import flipboard.service.WatchListener;
import flipboard.util.LogLevel;
import flipboard.util.Logger;

import java.io.IOException;
import java.util.Locale;

/**
 * Converts a category + locale + contentType to a Flipboard section identifier,
 * using the externalLibraryFeeds.json file.
 */
public final class SectionLookup {
	public static Logger logger = Logger.getLogger("library server");

	/**
	 * Gets the section id corresponding to the category, the country of the locale and the content type,
	 * as configured in the feeds file.
	 *
	 * @param categoryId The category that the caller desires results from.
	 * @param locale The locale that the caller is running in.
	 * @param contentType The content type that is desired.
	 * @return The section identifier for the combination, or <code>null</code> if none could be found.
	 */
	public static String getSectionId(final String categoryId, final Locale locale, final ContentType contentType) {
		String sectionId = null;
		if (categoryId == null || categoryId.length() == 0 || locale == null) {
			Logger.logApi(LogLevel.ERROR, "Get section id null. Either categoryId is null/empty or locale is none");
			return sectionId;
		}
		final WatchedFile watchFeedsFile = FlipboardManager.instance.watchFile("externalLibraryFeeds.json", (WatchListener) null);
		if (watchFeedsFile.isLoaded() == false) {
			Logger.logApi(LogLevel.ERROR, "Get section id null. WatchFile not ready");
			return sectionId;
		}
		try {
			byte[] configJsonBytes = watchFeedsFile.readLocalBytes();
			if (configJsonBytes != null) {
				JsonObject section_config = new ApiReader(configJsonBytes).readObject();
				// keys are <category>_<country>_<type>, with "unknown" used when the locale has no country
				String country = locale.getCountry().toLowerCase(Locale.US);
				if (country.length() == 0) country = "unknown";
				String contentTypeStr = contentType.toString().toLowerCase(Locale.US);
				// lookup
				String configKey = categoryId + '_' + country + '_' + contentTypeStr;
				
				sectionId = section_config.getString(configKey);
				Logger.logApi(LogLevel.DEBUG, "Found section for API lib [Key: %s] [result: %s]", configKey, sectionId);
			} else {
				Logger.logApi(LogLevel.ERROR, "Feeds file was supposed to be ready, but it had no data");
			}
		} catch (IOException e) {
			Logger.logApi(LogLevel.ERROR, "Exception finding section %s", e);
		}
		return sectionId;
	}

	/**
	 * Utility method to find an existing Section instance among the current user's sections.
	 * @param sectionId The section identifier.
	 * @return A Section instance matching the sectionId, or <code>null</code> if no matching section could be found.
	 */
	public static Section findSection(String sectionId) {
		for (Section s : FlipboardManager.instance.getCurrentUser().sections) {
			if (s.getSectionId().equals(sectionId)) {
				return s;
			}
		}
		return null;
	}
}
