package flipboard.json;

import flipboard.model.AppConfig;
import flipboard.model.Author;
import flipboard.model.Account2;
import flipboard.model.Link;
import flipboard.model.Reference2;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hand-rolled JSON deserializers.
 */
public final class ApiReader extends JsonReader {
    private Map<String, AppConfig> readSettingMap() throws IOException {
        if (beginObjectNullable()) {
            Map<String, AppConfig> settingMap = new HashMap<String, AppConfig>();
            while (true) {
                switch (current) {
                case '"':
                    next();
                    String key = readStringSlice(pos - 1);
                    // skip whitespace and the colon between key and value
                    while (current == ' ' || current == '\t' || current == '\r' || current == '\n' || current == ':') next();
                    settingMap.put(key, parseConfigSetting());
                    break;
                case ',': case ' ': case '\t': case '\r': case '\n':
                    next();
                    break;
                case '}':
                    next();
                    return settingMap;
                default:
                    fail();
                }
            }
        }
        return null;
    }

    private Link readEmbeddedVideoFormats() throws IOException {
        if (beginObject()) {
            Link link = new Link();
            while (true) {
                switch (current) {
                case '"':
                    switch (next()) {
                    case 'v':
                        if (matchString("ConfigSetting$EmbeddedVideoHTMLFormats", "vimeo", 1)) {
                            link.url = readString();
                        }
                        break;
                    case 'y':
                        if (matchString("ConfigSetting$EmbeddedVideoHTMLFormats", "youtube", 1)) {
                            link.label = readString();
                        }
                        break;
                    default:
                        readKeyTail("ConfigSetting$EmbeddedVideoHTMLFormats", "");
                    }
                    break;
                case ',': case ' ': case '\t': case '\r': case '\n':
                    next();
                    break;
                case '}':
                    next();
                    return link;
                default:
                    fail();
                }
            }
        }
        return null;
    }

    private Author readGeoCountryCode() throws IOException {
        if (beginObject()) {
            Author author = new Author();
            while (true) {
                switch (current) {
                case '"':
                    if (matchString("ConfigSetting$GeoCountryCode", "FlipboardCDNPrefix", 0)) {
                        author.name = readString();
                    }
                    break;
                case ',': case ' ': case '\t': case '\r': case '\n':
                    next();
                    break;
                case '}':
                    next();
                    return author;
                default:
                    fail();
                }
            }
        }
        return null;
    }

    private Map<String, Author> readGeoCountryCodeMap() throws IOException {
        if (beginObjectNullable()) {
            Map<String, Author> geoCountryCodeMap = new HashMap<String, Author>();
            while (true) {
                switch (current) {
                case '"':
                    next();
                    String key = readStringSlice(pos - 1);
                    // skip whitespace and the colon between key and value
                    while (current == ' ' || current == '\t' || current == '\r' || current == '\n' || current == ':') next();
                    geoCountryCodeMap.put(key, readGeoCountryCode());
                    break;
                case ',': case ' ': case '\t': case '\r': case '\n':
                    next();
                    break;
                case '}':
                    next();
                    return geoCountryCodeMap;
                default:
                    fail();
                }
            }
        }
        return null;
    }

    private Reference2 readMagazineCategory() throws IOException {
        if (beginObject()) {
            Reference2 section = new Reference2();
            while (true) {
                switch (current) {
                case '"':
                    switch (next()) {
                    case 'd':
                        if (matchString("ConfigSetting$MagazineCategory", "displayNameKey", 1)) {
                            section.title = readString();
                        }
                        break;
                    case 'i':
                        if (matchString("ConfigSetting$MagazineCategory", "identifier", 1)) {
                            section.href = readString();
                        }
                        break;
                    default:
                        readKeyTail("ConfigSetting$MagazineCategory", "");
                    }
                    break;
                case ',': case ' ': case '\t': case '\r': case '\n':
                    next();
                    break;
                case '}':
                    next();
                    return section;
                default:
                    fail();
                }
            }
        }
        return null;
    }

    private List<Reference2> readMagazineCategoryList() throws IOException {
        if (beginArray()) {
            List<Reference2> magazineCategoryList = new ArrayList<Reference2>();
            while (true) {
                switch (current) {
                case 'n': case '{':
                    magazineCategoryList.add(readMagazineCategory());
                    break;
                case ',': case ' ': case '\t': case '\r': case '\n':
                    next();
                    break;
                case ']':
                    next();
                    return magazineCategoryList;
                default:
                    fail();
                }
            }
        }
        return null;
    }

    private Account2 readFeedArticle() throws IOException {
        if (beginObject()) {
            Account2 account = new Account2();
            while (true) {
                switch (current) {
                case '"':
                    switch (next()) {
                    case 'p':
                        if (matchString("FeedArticle", "partnerID", 1)) {
                            account.email = readString();
                        }
                        break;
                    case 's':
                        if (matchString("FeedArticle", "sectionID", 1)) {
                            account.userName = readString();
                        }
                        break;
                    case 't':
                        if (matchString("FeedArticle", "templatePath", 1)) {
                            account.avatarUrl = readString();
                        }
                        break;
                    case 'u':
                        if (matchString("FeedArticle", "url", 1)) {
                            account.userId = readString();
                        }
                        break;
                    default:
                        readKeyTail("FeedArticle", "");
                    }
                    break;
                case ',': case ' ': case '\t': case '\r': case '\n':
                    next();
                    break;
                case '}':
                    next();
                    return account;
                default:
                    fail();
                }
            }
        }
        return null;
    }
}
