package flipboard.json;

import flipboard.model.Category;
import flipboard.model.Counter;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItem3;
import flipboard.model.FeedItemSummary;
import flipboard.model.Flip;
import flipboard.model.ImageRef;
import flipboard.model.ItemGroup;
import flipboard.model.Place;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Keys are recognised one character at a time: each nested switch consumes the next
// character of the key until a unique field name is reached.
public final class ApiReader extends JsonReader {
    public final List<FeedItem2> readFeedItems() throws IOException {
        if (beginArray()) {
            List<FeedItem2> list = new ArrayList<>();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 93:
                        next();
                        return list;
                    case 110:
                    case 123:
                        list.add(readFeedItem());
                        continue;
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private Place readFeedItemLocation() throws IOException {
        if (beginObject()) {
            Place obj = new Place();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 34:
                        switch (next()) {
                            case 108:
                                switch (next()) {
                                    case 97:
                                        if (matchString("FeedItem$Location", "lat", 2)) {
                                            obj.latitude = readDouble();
                                        }
                                        continue;
                                    case 111:
                                        switch (next()) {
                                            case 99:
                                                if (matchString("FeedItem$Location", "locationType", 3)) {
                                                    obj.address = readString();
                                                }
                                                continue;
                                            case 110:
                                                if (matchString("FeedItem$Location", "lon", 3)) {
                                                    obj.longitude = readDouble();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("FeedItem$Location", "lo");
                                                continue;
                                        }
                                    default:
                                        readKeyTail("FeedItem$Location", "l");
                                        continue;
                                }
                            case 110:
                                if (matchString("FeedItem$Location", "name", 1)) {
                                    obj.name = readString();
                                }
                                continue;
                            default:
                                readKeyTail("FeedItem$Location", "");
                                continue;
                        }
                    case 125:
                        next();
                        return obj;
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private ItemGroup readFeedItemNote() throws IOException {
        if (beginObject()) {
            ItemGroup obj = new ItemGroup();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 34:
                        switch (next()) {
                            case 115:
                                if (matchString("FeedItem$Note", "sectionLinks", 1)) {
                                    obj.items = readFeedSectionLinks();
                                }
                                continue;
                            case 116:
                                if (matchString("FeedItem$Note", "text", 1)) {
                                    obj.name = readString();
                                }
                                continue;
                            default:
                                readKeyTail("FeedItem$Note", "");
                                continue;
                        }
                    case 125:
                        next();
                        return obj;
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private FeedItem3 readFeedSection() throws IOException {
        if (beginObject()) {
            FeedItem3 obj = new FeedItem3();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 34:
                        switch (next()) {
                            case 97:
                                if (matchLiteral("FeedSection", "author", 1)) {
                                    switch (next()) {
                                        case 34:
                                            if (readStringStart()) {
                                                obj.edition = readAuthor();
                                            }
                                            continue;
                                        case 68:
                                            switch (next()) {
                                                case 101:
                                                    if (matchString("FeedSection", "authorDescription", 8)) {
                                                        obj.mediaType = readString();
                                                    }
                                                    continue;
                                                case 105:
                                                    if (matchString("FeedSection", "authorDisplayName", 8)) {
                                                        obj.kind = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("FeedSection", "authorD");
                                                    continue;
                                            }
                                        case 73:
                                            if (matchString("FeedSection", "authorImage", 7)) {
                                                obj.thumbnail = parseImage();
                                            }
                                            continue;
                                        case 85:
                                            if (matchString("FeedSection", "authorUsername", 7)) {
                                                obj.categoryName = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedSection", "author");
                                            continue;
                                    }
                                }
                                continue;
                            case 99:
                                if (matchLiteral("FeedSection", "ca", 1)) {
                                    switch (next()) {
                                        case 109:
                                            if (matchString("FeedSection", "campaignTarget", 3)) {
                                                obj.shareUrl = readString();
                                            }
                                            continue;
                                        case 110:
                                            if (matchString("FeedSection", "canShare", 3)) {
                                                obj.isSaved = readBoolean();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedSection", "ca");
                                            continue;
                                    }
                                }
                                continue;
                            case 100:
                                if (matchString("FeedSection", "description", 1)) {
                                    obj.feedUrl = readString();
                                }
                                continue;
                            case 101:
                                switch (next()) {
                                    case 99:
                                        if (matchString("FeedSection", "ecommerceCheckoutURL", 2)) {
                                            obj.category = readString();
                                        }
                                        continue;
                                    case 110:
                                        if (matchString("FeedSection", "enumerated", 2)) {
                                            obj.isPremium = readBoolean();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("FeedSection", "e");
                                        continue;
                                }
                            case 102:
                                if (matchString("FeedSection", "feedType", 1)) {
                                    obj.feedTitle = readString();
                                }
                                continue;
                            case 105:
                                if (matchString("FeedSection", "image", 1)) {
                                    obj.image = parseImage();
                                }
                                continue;
                            case 109:
                                if (matchLiteral("FeedSection", "magazine", 1)) {
                                    switch (next()) {
                                        case 67:
                                            if (matchString("FeedSection", "magazineCanChangeVisibility", 9)) {
                                                obj.isSponsored = readBoolean();
                                            }
                                            continue;
                                        case 84:
                                            if (matchString("FeedSection", "magazineTarget", 9)) {
                                                obj.locale = readString();
                                            }
                                            continue;
                                        case 86:
                                            if (matchString("FeedSection", "magazineVisibility", 9)) {
                                                obj.publisher = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedSection", "magazine");
                                            continue;
                                    }
                                }
                                continue;
                            case 112:
                                switch (next()) {
                                    case 97:
                                        if (matchString("FeedSection", "partnerId", 2)) {
                                            obj.linkUrl = readString();
                                        }
                                        continue;
                                    case 114:
                                        if (matchString("FeedSection", "private", 2)) {
                                            obj.isRead = readBoolean();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("FeedSection", "p");
                                        continue;
                                }
                            case 114:
                                if (matchLiteral("FeedSection", "remoteid", 1)) {
                                    switch (next()) {
                                        case 34:
                                            if (readStringStart()) {
                                                obj.author = readString();
                                            }
                                            continue;
                                        case 84:
                                            if (matchString("FeedSection", "remoteidToShare", 9)) {
                                                obj.language = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedSection", "remoteid");
                                            continue;
                                    }
                                }
                                continue;
                            case 115:
                                switch (next()) {
                                    case 101:
                                        if (matchString("FeedSection", "service", 2)) {
                                            obj.subtitle = readString();
                                        }
                                        continue;
                                    case 111:
                                        if (matchString("FeedSection", "socialId", 2)) {
                                            obj.contentUrl = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("FeedSection", "s");
                                        continue;
                                }
                            case 116:
                                switch (next()) {
                                    case 105:
                                        switch (next()) {
                                            case 108:
                                                if (matchString("FeedSection", "tileImage", 3)) {
                                                    obj.cover = parseImage();
                                                }
                                                continue;
                                            case 116:
                                                if (matchString("FeedSection", "title", 3)) {
                                                    obj.summary = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("FeedSection", "ti");
                                                continue;
                                        }
                                    case 121:
                                        if (matchString("FeedSection", "type", 2)) {
                                            obj.title = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("FeedSection", "t");
                                        continue;
                                }
                            case 117:
                                switch (next()) {
                                    case 110:
                                        if (matchString("FeedSection", "unreadRemoteid", 2)) {
                                            obj.sourceUrl = readString();
                                        }
                                        continue;
                                    case 115:
                                        if (matchString("FeedSection", "userid", 2)) {
                                            obj.origin = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("FeedSection", "u");
                                        continue;
                                }
                            default:
                                readKeyTail("FeedSection", "");
                                continue;
                        }
                    case 125:
                        next();
                        return obj;
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private FeedItemSummary readFeedSectionLink() throws IOException {
        if (beginObject()) {
            FeedItemSummary obj = new FeedItemSummary();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 34:
                        switch (next()) {
                            case 100:
                                if (matchString("FeedSectionLink", "description", 1)) {
                                    obj.lastViewed = readString();
                                }
                                continue;
                            case 105:
                                if (matchLiteral("FeedSectionLink", "image", 1)) {
                                    switch (next()) {
                                        case 34:
                                            if (readStringStart()) {
                                                obj.image = parseImage();
                                            }
                                            continue;
                                        case 85:
                                            if (matchString("FeedSectionLink", "imageURL", 6)) {
                                                obj.author = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedSectionLink", "image");
                                            continue;
                                    }
                                }
                                continue;
                            case 108:
                                if (matchString("FeedSectionLink", "linkType", 1)) {
                                    obj.category = readString();
                                }
                                continue;
                            case 112:
                                if (matchString("FeedSectionLink", "private", 1)) {
                                    obj.isRead = readBoolean();
                                }
                                continue;
                            case 114:
                                if (matchLiteral("FeedSectionLink", "re", 1)) {
                                    switch (next()) {
                                        case 102:
                                            if (matchString("FeedSectionLink", "referringText", 3)) {
                                                obj.summary = readString();
                                            }
                                            continue;
                                        case 109:
                                            if (matchString("FeedSectionLink", "remoteid", 3)) {
                                                obj.feedUrl = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedSectionLink", "re");
                                            continue;
                                    }
                                }
                                continue;
                            case 115:
                                switch (next()) {
                                    case 101:
                                        if (matchString("FeedSectionLink", "service", 2)) {
                                            obj.title = readString();
                                        }
                                        continue;
                                    case 111:
                                        if (matchString("FeedSectionLink", "sourceURL", 2)) {
                                            obj.source = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("FeedSectionLink", "s");
                                        continue;
                                }
                            case 116:
                                switch (next()) {
                                    case 105:
                                        if (matchString("FeedSectionLink", "title", 2)) {
                                            obj.coverUrl = readString();
                                        }
                                        continue;
                                    case 121:
                                        if (matchString("FeedSectionLink", "type", 2)) {
                                            obj.id = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("FeedSectionLink", "t");
                                        continue;
                                }
                            case 117:
                                if (matchLiteral("FeedSectionLink", "user", 1)) {
                                    switch (next()) {
                                        case 73:
                                            if (matchString("FeedSectionLink", "userID", 5)) {
                                                obj.status = readString();
                                            }
                                            continue;
                                        case 110:
                                            if (matchString("FeedSectionLink", "username", 5)) {
                                                obj.lastUpdated = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedSectionLink", "user");
                                            continue;
                                    }
                                }
                                continue;
                            default:
                                readKeyTail("FeedSectionLink", "");
                                continue;
                        }
                    case 125:
                        next();
                        return obj;
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private List<FeedItemSummary> readFeedSectionLinks() throws IOException {
        if (beginArray()) {
            List<FeedItemSummary> list = new ArrayList<>();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 93:
                        next();
                        return list;
                    case 110:
                    case 123:
                        list.add(readFeedSectionLink());
                        continue;
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private Category readFirstRunSection() throws IOException {
        if (beginObject()) {
            Category obj = new Category();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 34:
                        switch (next()) {
                            case 100:
                                if (matchString("FirstRunSection", "description", 1)) {
                                    obj.description = readString();
                                }
                                continue;
                            case 105:
                                if (matchString("FirstRunSection", "imageURL", 1)) {
                                    obj.imageUrl = readString();
                                }
                                continue;
                            case 107:
                                if (matchString("FirstRunSection", "keywords", 1)) {
                                    obj.keywords = readString();
                                }
                                continue;
                            case 109:
                                if (matchString("FirstRunSection", "maskImageName", 1)) {
                                    obj.maskImageName = readString();
                                }
                                continue;
                            case 112:
                                switch (next()) {
                                    case 111:
                                        if (matchString("FirstRunSection", "position", 2)) {
                                            obj.position = readString();
                                        }
                                        continue;
                                    case 114:
                                        if (matchString("FirstRunSection", "preselected", 2)) {
                                            obj.preselected = readBoolean();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("FirstRunSection", "p");
                                        continue;
                                }
                            case 114:
                                if (matchString("FirstRunSection", "remoteid", 1)) {
                                    obj.remoteId = readString();
                                }
                                continue;
                            case 115:
                                if (matchLiteral("FirstRunSection", "selected", 1)) {
                                    switch (next()) {
                                        case 66:
                                            if (matchString("FirstRunSection", "selectedBackgroundColor", 9)) {
                                                obj.selectedBackgroundColor = readString();
                                            }
                                            continue;
                                        case 73:
                                            switch (next()) {
                                                case 102:
                                                    if (matchString("FirstRunSection", "selectedIfNoCategoryPicker", 10)) {
                                                        obj.selectedIfNoCategoryPicker = readBoolean();
                                                    }
                                                    continue;
                                                case 109:
                                                    if (matchString("FirstRunSection", "selectedImageName", 10)) {
                                                        obj.selectedImageName = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("FirstRunSection", "selectedI");
                                                    continue;
                                            }
                                        case 80:
                                            if (matchString("FirstRunSection", "selectedPhotoImageName", 9)) {
                                                obj.selectedPhotoImageName = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FirstRunSection", "selected");
                                            continue;
                                    }
                                }
                                continue;
                            case 116:
                                if (matchString("FirstRunSection", "title", 1)) {
                                    obj.title = readString();
                                }
                                continue;
                            case 117:
                                if (matchLiteral("FirstRunSection", "unselected", 1)) {
                                    switch (next()) {
                                        case 73:
                                            if (matchString("FirstRunSection", "unselectedImageName", 11)) {
                                                obj.unselectedImageName = readString();
                                            }
                                            continue;
                                        case 80:
                                            if (matchString("FirstRunSection", "unselectedPhotoImageName", 11)) {
                                                obj.unselectedPhotoImageName = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FirstRunSection", "unselected");
                                            continue;
                                    }
                                }
                                continue;
                            default:
                                readKeyTail("FirstRunSection", "");
                                continue;
                        }
                    case 125:
                        next();
                        return obj;
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private List<Category> readFirstRunSections() throws IOException {
        if (beginArray()) {
            List<Category> list = new ArrayList<>();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 93:
                        next();
                        return list;
                    case 110:
                    case 123:
                        list.add(readFirstRunSection());
                        continue;
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    public final Flip readFlipResponse() throws IOException {
        Flip obj = null;
        if (beginObject()) {
            obj = new Flip();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 34:
                        switch (next()) {
                            case 97:
                                switch (next()) {
                                    case 108:
                                        if (matchString("FlipResponse", "albumArt", 2)) {
                                            obj.albumArt = parseFlipImagesResultList();
                                        }
                                        continue;
                                    case 117:
                                        if (matchString("FlipResponse", "author", 2)) {
                                            obj.author = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("FlipResponse", "a");
                                        continue;
                                }
                            case 99:
                                if (matchString("FlipResponse", "created", 1)) {
                                    obj.created = readDateResult();
                                }
                                continue;
                            case 100:
                                switch (next()) {
                                    case 105:
                                        if (matchString("FlipResponse", "display", 2)) {
                                            obj.display = readString();
                                        }
                                        continue;
                                    case 111:
                                        if (matchString("FlipResponse", "domain", 2)) {
                                            obj.domain = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("FlipResponse", "d");
                                        continue;
                                }
                            case 101:
                                if (matchString("FlipResponse", "expires", 1)) {
                                    obj.expires = readDateResult();
                                }
                                continue;
                            case 102:
                                if (matchString("FlipResponse", "fullscreen", 1)) {
                                    obj.fullscreen = readBoolean();
                                }
                                continue;
                            case 105:
                                switch (next()) {
                                    case 109:
                                        if (matchString("FlipResponse", "images", 2)) {
                                            obj.images = parseFlipImagesResultList();
                                        }
                                        continue;
                                    case 116:
                                        if (matchString("FlipResponse", "itemcreated", 2)) {
                                            obj.itemCreated = readDateResult();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("FlipResponse", "i");
                                        continue;
                                }
                            case 108:
                                if (matchString("FlipResponse", "language", 1)) {
                                    obj.language = readString();
                                }
                                continue;
                            case 115:
                                if (matchString("FlipResponse", "stats", 1)) {
                                    Counter counter;
                                    if (beginObject()) {
                                        counter = new Counter();
                                        while (true) {
                                            switch (this.current) {
                                                case 9:
                                                case 10:
                                                case 13:
                                                case 32:
                                                case 44:
                                                    next();
                                                    continue;
                                                case 34:
                                                    if (matchString("FlipResponse$FlipStats", "version", 0)) {
                                                        counter.version = readInt();
                                                    }
                                                    continue;
                                                case 125:
                                                    next();
                                                    break;
                                                default:
                                                    fail();
                                                    continue;
                                            }
                                            break;
                                        }
                                    } else {
                                        counter = null;
                                    }
                                    obj.stats = counter;
                                }
                                continue;
                            case 116:
                                switch (next()) {
                                    case 105:
                                        if (matchString("FlipResponse", "title", 2)) {
                                            obj.title = readString();
                                        }
                                        continue;
                                    case 121:
                                        if (matchString("FlipResponse", "type", 2)) {
                                            obj.type = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("FlipResponse", "t");
                                        continue;
                                }
                            case 117:
                                if (matchString("FlipResponse", "url", 1)) {
                                    obj.url = readString();
                                }
                                continue;
                            default:
                                readKeyTail("FlipResponse", "");
                                continue;
                        }
                    case 125:
                        next();
                        return obj;
                    default:
                        fail();
                        continue;
                }
            }
        }
        return obj;
    }

    private ImageRef readDateResult() throws IOException {
        if (beginObject()) {
            ImageRef obj = new ImageRef();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 34:
                        if (matchString("FlipResponse$DateResult", "$date", 0)) {
                            obj.url = readString();
                        }
                        continue;
                    case 125:
                        next();
                        return obj;
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }
}
