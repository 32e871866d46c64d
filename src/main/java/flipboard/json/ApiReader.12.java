package flipboard.json;

import flipboard.model.FeedGroup;
import flipboard.model.FeedSection;
import flipboard.model.MagazineItem;
import flipboard.model.PageLayout;
import flipboard.model.SectionGroup;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Readers for search results, section lists and section page templates of the API JSON.
// Object keys are dispatched on their characters one at a time.
public final class ApiReader extends JsonReader {

    public final List<MagazineItem> readItemList() throws IOException {
        if (beginArray()) {
            List<MagazineItem> list = new ArrayList<>();
            while (true) {
                switch (current) {
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                case ',':
                    next();
                    break;
                case '{':
                case 'n':
                    list.add(readMagazine());
                    break;
                case ']':
                    next();
                    return list;
                default:
                    fail();
                }
            }
        } else {
            return null;
        }
    }

    public final FeedSection readSearchResult() throws IOException {
        if (beginObject()) {
            FeedSection item = new FeedSection();
            while (true) {
                switch (current) {
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                case ',':
                    next();
                    break;
                case '"':
                    switch (next()) {
                    case 'p':
                        if (matchString("SearchResult", "private", 1)) {
                            item.isPrivate = readBoolean();
                        }
                        break;
                    case 'c':
                        switch (next()) {
                        case 'o':
                            if (matchString("SearchResult", "count", 2)) {
                                item.lastUpdated = readLong();
                            }
                            break;
                        case 'a':
                            if (matchLiteral("SearchResult", "category", 2)) {
                                switch (next()) {
                                case 'L':
                                    if (matchLiteral("SearchResult", "categoryList", 9)) {
                                        switch (next()) {
                                        case 'W':
                                            if (matchString("SearchResult", "categoryListWeight", 13)) {
                                                item.scrollRatio = readFloat();
                                            }
                                            break;
                                        case '"':
                                            if (readStringStart()) {
                                                item.sectionId = readString();
                                            }
                                            break;
                                        default:
                                            readKeyTail("SearchResult", "categoryList");
                                        }
                                    }
                                    break;
                                case 'W':
                                    if (matchString("SearchResult", "categoryWeight", 9)) {
                                        item.opacity = readFloat();
                                    }
                                    break;
                                case '"':
                                    if (readStringStart()) {
                                        item.coverUrl = readString();
                                    }
                                    break;
                                case 'T':
                                    if (matchString("SearchResult", "categoryTitle", 9)) {
                                        item.description = readString();
                                    }
                                    break;
                                default:
                                    readKeyTail("SearchResult", "category");
                                }
                            }
                            break;
                        default:
                            readKeyTail("SearchResult", "c");
                        }
                        break;
                    case 'f':
                        switch (next()) {
                        case 'l':
                            if (matchString("SearchResult", "flipster", 2)) {
                                item.enabled = readBoolean();
                            }
                            break;
                        case 'e':
                            if (matchString("SearchResult", "feedType", 2)) {
                                item.label = readString();
                            }
                            break;
                        default:
                            readKeyTail("SearchResult", "f");
                        }
                        break;
                    case 'u':
                        switch (next()) {
                        case 's':
                            if (matchString("SearchResult", "userIdentifier", 2)) {
                                item.slug = readString();
                            }
                            break;
                        case 'n':
                            if (matchLiteral("SearchResult", "unread", 2)) {
                                switch (next()) {
                                case 'R':
                                    if (matchString("SearchResult", "unreadRemoteid", 7)) {
                                        item.unreadRemoteId = readString();
                                    }
                                    break;
                                case 'C':
                                    if (matchString("SearchResult", "unreadCount", 7)) {
                                        item.unreadCount = readInt();
                                    }
                                    break;
                                default:
                                    readKeyTail("SearchResult", "unread");
                                }
                            }
                            break;
                        default:
                            readKeyTail("SearchResult", "u");
                        }
                        break;
                    case 'e':
                        if (matchString("SearchResult", "enumerated", 1)) {
                            item.enumerated = readBoolean();
                        }
                        break;
                    case 'd':
                        if (matchString("SearchResult", "description", 1)) {
                            item.descriptionText = readString();
                        }
                        break;
                    case 't':
                        if (matchLiteral("SearchResult", "ti", 1)) {
                            switch (next()) {
                            case 'm':
                                if (matchString("SearchResult", "time", 3)) {
                                    item.lastOpened = readLong();
                                }
                                break;
                            case 't':
                                if (matchLiteral("SearchResult", "title", 3)) {
                                    switch (next()) {
                                    case 'S':
                                        if (matchString("SearchResult", "titleSuffix", 6)) {
                                            item.titleSuffix = readString();
                                        }
                                        break;
                                    case '"':
                                        if (readStringStart()) {
                                            item.title = readString();
                                        }
                                        break;
                                    default:
                                        readKeyTail("SearchResult", "title");
                                    }
                                }
                                break;
                            default:
                                readKeyTail("SearchResult", "ti");
                            }
                        }
                        break;
                    case 's':
                        switch (next()) {
                        case 'e':
                            switch (next()) {
                            case 'r':
                                if (matchString("SearchResult", "service", 3)) {
                                    item.service = readString();
                                }
                                break;
                            case 'c':
                                if (matchString("SearchResult", "sectionTitle", 3)) {
                                    item.sectionTitle = readString();
                                }
                                break;
                            default:
                                readKeyTail("SearchResult", "se");
                            }
                            break;
                        case 'p':
                            if (matchString("SearchResult", "sponsored", 2)) {
                                item.isHidden = readBoolean();
                            }
                            break;
                        case 'h':
                            if (matchString("SearchResult", "showLogotypeImage", 2)) {
                                item.showLogotypeImage = readBoolean();
                            }
                            break;
                        default:
                            readKeyTail("SearchResult", "s");
                        }
                        break;
                    case 'i':
                        switch (next()) {
                        case 's':
                            if (matchString("SearchResult", "isFavicon", 2)) {
                                item.isFavicon = readBoolean();
                            }
                            break;
                        case 'c':
                            if (matchString("SearchResult", "icon", 2)) {
                                item.icon = readString();
                            }
                            break;
                        case 'm':
                            if (matchString("SearchResult", "imageURL", 2)) {
                                item.imageUrl = readString();
                            }
                            break;
                        default:
                            readKeyTail("SearchResult", "i");
                        }
                        break;
                    case 'r':
                        if (matchString("SearchResult", "remoteid", 1)) {
                            item.remoteId = readValue();
                        }
                        break;
                    case 'w':
                        if (matchString("SearchResult", "weight", 1)) {
                            item.weight = readFloat();
                        }
                        break;
                    case 'v':
                        if (matchLiteral("SearchResult", "ver", 1)) {
                            switch (next()) {
                            case 'i':
                                if (matchString("SearchResult", "verified", 4)) {
                                    item.verified = readBoolean();
                                }
                                break;
                            case 's':
                                if (matchString("SearchResult", "version", 4)) {
                                    item.feedTitle = readString();
                                }
                                break;
                            default:
                                readKeyTail("SearchResult", "ver");
                            }
                        }
                        break;
                    default:
                        readKeyTail("SearchResult", "");
                    }
                    break;
                case '}':
                    next();
                    return item;
                default:
                    fail();
                }
            }
        } else {
            return null;
        }
    }

    private FeedGroup readSectionListItem() throws IOException {
        if (beginObject()) {
            FeedGroup item = new FeedGroup();
            while (true) {
                switch (current) {
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                case ',':
                    next();
                    break;
                case '"':
                    switch (next()) {
                    case 'a':
                        if (matchString("SectionListItem", "author", 1)) {
                            item.edition = readAuthor();
                        }
                        break;
                    case 'b':
                        if (matchString("SectionListItem", "brick", 1)) {
                            item.layout = readConfigBrick();
                        }
                        break;
                    case 'c':
                        if (matchString("SectionListItem", "categoryid", 1)) {
                            item.key = readString();
                        }
                        break;
                    case 's':
                        switch (next()) {
                        case 'e':
                            switch (next()) {
                            case 'r':
                                if (matchString("SectionListItem", "service", 3)) {
                                    item.service = readString();
                                }
                                break;
                            case 'c':
                                if (matchString("SectionListItem", "sectionTitle", 3)) {
                                    item.sectionTitle = readString();
                                }
                                break;
                            default:
                                readKeyTail("SectionListItem", "se");
                            }
                            break;
                        case 'h':
                            if (matchLiteral("SectionListItem", "show", 2)) {
                                switch (next()) {
                                case 'I':
                                    if (matchString("SectionListItem", "showInline", 5)) {
                                        item.isCollapsed = readBoolean();
                                    }
                                    break;
                                case 'L':
                                    if (matchString("SectionListItem", "showLogotypeImage", 5)) {
                                        item.showLogotypeImage = readBoolean();
                                    }
                                    break;
                                default:
                                    readKeyTail("SectionListItem", "show");
                                }
                            }
                            break;
                        default:
                            readKeyTail("SectionListItem", "s");
                        }
                        break;
                    case 't':
                        switch (next()) {
                        case 'i':
                            if (matchLiteral("SectionListItem", "title", 2)) {
                                switch (next()) {
                                case 'S':
                                    if (matchString("SectionListItem", "titleSuffix", 6)) {
                                        item.titleSuffix = readString();
                                    }
                                    break;
                                case '"':
                                    if (readStringStart()) {
                                        item.title = readString();
                                    }
                                    break;
                                default:
                                    readKeyTail("SectionListItem", "title");
                                }
                            }
                            break;
                        case 'y':
                            if (matchString("SectionListItem", "type", 2)) {
                                item.name = readString();
                            }
                            break;
                        default:
                            readKeyTail("SectionListItem", "t");
                        }
                        break;
                    case 'i':
                        switch (next()) {
                        case 'm':
                            if (matchLiteral("SectionListItem", "image", 2)) {
                                switch (next()) {
                                case 'U':
                                    if (matchLiteral("SectionListItem", "imageURL", 6)) {
                                        switch (next()) {
                                        case '"':
                                            if (readStringStart()) {
                                                item.imageUrl = readString();
                                            }
                                            break;
                                        case 'H':
                                            if (matchString("SectionListItem", "imageURLHiddenInList", 9)) {
                                                item.isExpandedFlag = readBoolean();
                                            }
                                            break;
                                        default:
                                            readKeyTail("SectionListItem", "imageURL");
                                        }
                                    }
                                    break;
                                case '"':
                                    if (readStringStart()) {
                                        item.image = parseImage();
                                    }
                                    break;
                                default:
                                    readKeyTail("SectionListItem", "image");
                                }
                            }
                            break;
                        case 'c':
                            if (matchString("SectionListItem", "icon", 2)) {
                                item.icon = readString();
                            }
                            break;
                        case 't':
                            if (matchString("SectionListItem", "items", 2)) {
                                item.children = readSectionListItems();
                            }
                            break;
                        case 's':
                            if (matchString("SectionListItem", "isFavicon", 2)) {
                                item.isFavicon = readBoolean();
                            }
                            break;
                        default:
                            readKeyTail("SectionListItem", "i");
                        }
                        break;
                    case 'e':
                        if (matchString("SectionListItem", "enumerated", 1)) {
                            item.enumerated = readBoolean();
                        }
                        break;
                    case 'p':
                        switch (next()) {
                        case 'r':
                            if (matchString("SectionListItem", "private", 2)) {
                                item.isPrivate = readBoolean();
                            }
                            break;
                        case 'a':
                            if (matchString("SectionListItem", "pageKey", 2)) {
                                item.parentTitle = readString();
                            }
                            break;
                        default:
                            readKeyTail("SectionListItem", "p");
                        }
                        break;
                    case 'r':
                        if (matchString("SectionListItem", "remoteid", 1)) {
                            item.remoteId = readValue();
                        }
                        break;
                    case 'u':
                        if (matchLiteral("SectionListItem", "unread", 1)) {
                            switch (next()) {
                            case 'R':
                                if (matchString("SectionListItem", "unreadRemoteid", 7)) {
                                    item.unreadRemoteId = readString();
                                }
                                break;
                            case 'C':
                                if (matchString("SectionListItem", "unreadCount", 7)) {
                                    item.unreadCount = readInt();
                                }
                                break;
                            default:
                                readKeyTail("SectionListItem", "unread");
                            }
                        }
                        break;
                    case 'd':
                        switch (next()) {
                        case 'i':
                            if (matchString("SectionListItem", "disabled", 2)) {
                                item.isPinnedFlag = readBoolean();
                            }
                            break;
                        case 'e':
                            switch (next()) {
                            case 's':
                                if (matchString("SectionListItem", "description", 3)) {
                                    item.descriptionText = readString();
                                }
                                break;
                            case 'f':
                                if (matchString("SectionListItem", "default", 3)) {
                                    item.isSelected = readBoolean();
                                }
                                break;
                            default:
                                readKeyTail("SectionListItem", "de");
                            }
                            break;
                        default:
                            readKeyTail("SectionListItem", "d");
                        }
                        break;
                    case 'v':
                        if (matchString("SectionListItem", "verified", 1)) {
                            item.verified = readBoolean();
                        }
                        break;
                    default:
                        readKeyTail("SectionListItem", "");
                    }
                    break;
                case '}':
                    next();
                    return item;
                default:
                    fail();
                }
            }
        } else {
            return null;
        }
    }

    private List<FeedGroup> readSectionListItems() throws IOException {
        if (beginArray()) {
            List<FeedGroup> list = new ArrayList<>();
            while (true) {
                switch (current) {
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                case ',':
                    next();
                    break;
                case '{':
                case 'n':
                    list.add(readSectionListItem());
                    break;
                case ']':
                    next();
                    return list;
                default:
                    fail();
                }
            }
        } else {
            return null;
        }
    }

    public final SectionGroup readSectionListResult() throws IOException {
        if (beginObject()) {
            SectionGroup item = new SectionGroup();
            while (true) {
                switch (current) {
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                case ',':
                    next();
                    break;
                case '"':
                    switch (next()) {
                    case 'e':
                        if (matchLiteral("SectionListResult", "error", 1)) {
                            switch (next()) {
                            case 'c':
                                if (matchString("SectionListResult", "errorcode", 6)) {
                                    item.errorCode = readInt();
                                }
                                break;
                            case 'm':
                                if (matchString("SectionListResult", "errormessage", 6)) {
                                    item.errorMessage = readString();
                                }
                                break;
                            default:
                                readKeyTail("SectionListResult", "error");
                            }
                        }
                        break;
                    case 'p':
                        if (matchString("SectionListResult", "pageKey", 1)) {
                            item.title = readString();
                        }
                        break;
                    case 'i':
                        if (matchString("SectionListResult", "items", 1)) {
                            item.fallbackSections = readSectionListItems();
                        }
                        break;
                    case 'r':
                        if (matchString("SectionListResult", "results", 1)) {
                            item.sections = readSectionListItems();
                        }
                        break;
                    case 'm':
                        if (matchString("SectionListResult", "message", 1)) {
                            item.message = readString();
                        }
                        break;
                    case 'd':
                        if (matchString("SectionListResult", "displaymessage", 1)) {
                            item.displayMessage = readString();
                        }
                        break;
                    case 'c':
                        if (matchString("SectionListResult", "code", 1)) {
                            item.code = readInt();
                        }
                        break;
                    case 's':
                        if (matchString("SectionListResult", "success", 1)) {
                            item.success = readBoolean();
                        }
                        break;
                    case 't':
                        if (matchString("SectionListResult", "time", 1)) {
                            item.time = readLong();
                        }
                        break;
                    default:
                        readKeyTail("SectionListResult", "");
                    }
                    break;
                case '}':
                    next();
                    return item;
                default:
                    fail();
                }
            }
        } else {
            return null;
        }
    }

    private PageLayout readSectionPageTemplate() throws IOException {
        if (beginObject()) {
            PageLayout item = new PageLayout();
            while (true) {
                switch (current) {
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                case ',':
                    next();
                    break;
                case '"':
                    switch (next()) {
                    case 'a':
                        switch (next()) {
                        case 'r':
                            if (matchLiteral("SectionPageTemplate", "areas", 2)) {
                                switch (next()) {
                                case '"':
                                    if (readStringStart()) {
                                        item.blocks = readSectionPageAreas();
                                    }
                                    break;
                                case 'L':
                                    if (matchString("SectionPageTemplate", "areasLandscape", 6)) {
                                        item.altBlocks = readSectionPageAreas();
                                    }
                                    break;
                                default:
                                    readKeyTail("SectionPageTemplate", "areas");
                                }
                            }
                            break;
                        case 'l':
                            if (matchLiteral("SectionPageTemplate", "allowedAsFirstPage", 2)) {
                                switch (next()) {
                                case '"':
                                    if (readStringStart()) {
                                        item.isLandscapeOnly = readBoolean();
                                    }
                                    break;
                                case 'F':
                                    if (matchString("SectionPageTemplate", "allowedAsFirstPageForPriorityOrdered", 19)) {
                                        item.isPhone = readBoolean();
                                    }
                                    break;
                                default:
                                    readKeyTail("SectionPageTemplate", "allowedAsFirstPage");
                                }
                            }
                            break;
                        default:
                            readKeyTail("SectionPageTemplate", "a");
                        }
                        break;
                    case 'm':
                        switch (next()) {
                        case 'a':
                            if (matchLiteral("SectionPageTemplate", "max", 2)) {
                                switch (next()) {
                                case 'W':
                                    if (matchString("SectionPageTemplate", "maxWidthDp", 4)) {
                                        item.minWidth = readInt();
                                    }
                                    break;
                                case 'F':
                                    if (matchString("SectionPageTemplate", "maxFrequency", 4)) {
                                        item.aspect = readFloat();
                                    }
                                    break;
                                case 'H':
                                    if (matchString("SectionPageTemplate", "maxHeightDp", 4)) {
                                        item.maxWidth = readInt();
                                    }
                                    break;
                                default:
                                    readKeyTail("SectionPageTemplate", "max");
                                }
                            }
                            break;
                        case 'i':
                            if (matchLiteral("SectionPageTemplate", "min", 2)) {
                                switch (next()) {
                                case 'H':
                                    if (matchString("SectionPageTemplate", "minHeightDp", 4)) {
                                        item.height = readInt();
                                    }
                                    break;
                                case 'W':
                                    if (matchString("SectionPageTemplate", "minWidthDp", 4)) {
                                        item.width = readInt();
                                    }
                                    break;
                                default:
                                    readKeyTail("SectionPageTemplate", "min");
                                }
                            }
                            break;
                        default:
                            readKeyTail("SectionPageTemplate", "m");
                        }
                        break;
                    case 't':
                        switch (next()) {
                        case 'w':
                            if (matchString("SectionPageTemplate", "tweetlist", 2)) {
                                item.isFixed = readBoolean();
                            }
                            break;
                        case 'y':
                            if (matchString("SectionPageTemplate", "types", 2)) {
                                item.tags = readStringList();
                            }
                            break;
                        default:
                            readKeyTail("SectionPageTemplate", "t");
                        }
                        break;
                    case 'n':
                        if (matchString("SectionPageTemplate", "name", 1)) {
                            item.id = readString();
                        }
                        break;
                    case 'd':
                        switch (next()) {
                        case 'o':
                            if (matchString("SectionPageTemplate", "dontUseNormally", 2)) {
                                item.isDefault = readBoolean();
                            }
                            break;
                        case 'e':
                            if (matchString("SectionPageTemplate", "description", 2)) {
                                item.name = readString();
                            }
                            break;
                        default:
                            readKeyTail("SectionPageTemplate", "d");
                        }
                        break;
                    default:
                        readKeyTail("SectionPageTemplate", "");
                    }
                    break;
                case '}':
                    next();
                    return item;
                default:
                    fail();
                }
            }
        } else {
            return null;
        }
    }

    public final List<PageLayout> readSectionPageTemplates() throws IOException {
        if (beginArray()) {
            List<PageLayout> list = new ArrayList<>();
            while (true) {
                switch (current) {
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                case ',':
                    next();
                    break;
                case '{':
                case 'n':
                    list.add(readSectionPageTemplate());
                    break;
                case ']':
                    next();
                    return list;
                default:
                    fail();
                }
            }
        } else {
            return null;
        }
    }
}
