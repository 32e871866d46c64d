package flipboard.json;

import flipboard.model.CommentaryItem;
import flipboard.model.Comment;
import flipboard.model.ConditionalFirstLaunchSection;
import flipboard.model.DeviceFilter;
import flipboard.model.ConfigBrick;
import flipboard.model.ContentGuideConfig;
import flipboard.model.ConfigEdition;
import flipboard.model.FirstLaunchConfig;
import flipboard.model.ConfigFolder;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Streaming readers that pick the target field by matching the key one character at a time.
public final class ApiReader extends JsonReader {

    public final CommentaryItem readCommentaryItem() throws IOException {
        if (beginObject()) {
            CommentaryItem commentaryItem = new CommentaryItem();
            while (true) {
                switch (current) {

                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 34:
                        switch (next()) {

                            case 116:
                                if (matchString("CommentaryResult$Item", "ttl", 1)) {

                                    commentaryItem.ttl = readLong();

                                }
                                break;
                            case 109:
                                if (matchString("CommentaryResult$Item", "metrics", 1)) {

                                    commentaryItem.metrics = readStringList();

                                }
                                break;
                            case 108:
                                if (matchLiteral("CommentaryResult$Item", "like", 1)) {
                                    switch (next()) {

                                        case 67:
                                            if (matchString("CommentaryResult$Item", "likeCount", 5)) {

                                                commentaryItem.likeCount = readInt();

                                            }
                                            break;
                                        case 115:
                                            if (matchString("CommentaryResult$Item", "likesPageKey", 5)) {

                                                commentaryItem.likesPageKey = readString();

                                            }
                                            break;
                                        default:
                                            readKeyTail("CommentaryResult$Item", "like");
                                            break;
                                    }
                                }
                                break;
                            case 105:
                                switch (next()) {

                                    case 100:
                                        if (matchString("CommentaryResult$Item", "id", 2)) {

                                            commentaryItem.id = readString();

                                        }
                                        break;
                                    case 116:
                                        if (matchString("CommentaryResult$Item", "itemCount", 2)) {

                                            commentaryItem.itemCount = readInt();

                                        }
                                        break;
                                    case 110:
                                        if (matchString("CommentaryResult$Item", "inReplyToChain", 2)) {

                                            commentaryItem.inReplyToChain = readFeedItems();

                                        }
                                        break;
                                    default:
                                        readKeyTail("CommentaryResult$Item", "i");
                                        break;
                                }

                                break;
                            case 103:
                                if (matchString("CommentaryResult$Item", "genericCount", 1)) {

                                    commentaryItem.genericCount = readInt();

                                }
                                break;
                            case 99:
                                if (matchLiteral("CommentaryResult$Item", "co", 1)) {
                                    switch (next()) {

                                        case 109:
                                            if (matchLiteral("CommentaryResult$Item", "comment", 3)) {
                                                switch (next()) {

                                                    case 67:
                                                        if (matchString("CommentaryResult$Item", "commentCount", 8)) {

                                                            commentaryItem.commentCount = readInt();

                                                        }
                                                        break;
                                                    case 97:
                                                        if (matchString("CommentaryResult$Item", "commentary", 8)) {

                                                            commentaryItem.commentary = readCommentaryList();

                                                        }
                                                        break;
                                                    default:
                                                        readKeyTail("CommentaryResult$Item", "comment");
                                                        break;
                                                }

                                            }
                                            break;
                                        case 110:
                                            if (matchString("CommentaryResult$Item", "contributorCount", 3)) {

                                                commentaryItem.contributorCount = readInt();

                                            }
                                            break;
                                        default:
                                            readKeyTail("CommentaryResult$Item", "co");
                                            break;
                                    }
                                }
                                break;
                            case 97:
                                if (matchLiteral("CommentaryResult$Item", "allItems", 1)) {
                                    switch (next()) {


                                        case 86:
                                            if (matchString("CommentaryResult$Item", "allItemsViewCount", 9)) {

                                                commentaryItem.allItemsViewCount = readInt();

                                            }
                                            break;
                                        case 83:
                                            if (matchString("CommentaryResult$Item", "allItemsShareCount", 9)) {

                                                commentaryItem.allItemsShareCount = readInt();

                                            }
                                            break;
                                        case 76:
                                            if (matchString("CommentaryResult$Item", "allItemsLikeCount", 9)) {

                                                commentaryItem.allItemsLikeCount = readInt();

                                            }
                                            break;
                                        case 70:
                                            if (matchString("CommentaryResult$Item", "allItemsFlipCount", 9)) {

                                                commentaryItem.allItemsFlipCount = readInt();

                                            }
                                            break;
                                        case 67:
                                            if (matchString("CommentaryResult$Item", "allItemsCommentCount", 9)) {

                                                commentaryItem.allItemsCommentCount = readInt();

                                            }
                                            break;
                                        default:
                                            readKeyTail("CommentaryResult$Item", "allItems");
                                            break;
                                    }

                                }
                                break;
                            case 115:
                                switch (next()) {

                                    case 117:
                                        if (matchLiteral("CommentaryResult$Item", "subscribersCount", 2)) {
                                            switch (next()) {

                                                case 34:
                                                    if (readStringStart()) {

                                                        commentaryItem.subscribersCount = readInt();

                                                    }
                                                    break;
                                                case 108:
                                                    if (matchString("CommentaryResult$Item", "subscribersCountl", 17)) {

                                                        commentaryItem.subscribersCountl = readInt();

                                                    }
                                                    break;
                                                default:
                                                    readKeyTail("CommentaryResult$Item", "subscribersCount");
                                                    break;
                                            }

                                        }
                                        break;
                                    case 104:
                                        if (matchLiteral("CommentaryResult$Item", "share", 2)) {
                                            switch (next()) {

                                                case 100:
                                                    if (matchString("CommentaryResult$Item", "sharedwithCount", 6)) {

                                                        commentaryItem.sharedwithCount = readInt();

                                                    }
                                                    break;
                                                case 67:
                                                    if (matchString("CommentaryResult$Item", "shareCount", 6)) {

                                                        commentaryItem.shareCount = readInt();

                                                    }
                                                    break;
                                                default:
                                                    readKeyTail("CommentaryResult$Item", "share");
                                                    break;
                                            }

                                        }
                                        break;
                                    default:
                                        readKeyTail("CommentaryResult$Item", "s");
                                        break;
                                }

                                break;
                            default:
                                readKeyTail("CommentaryResult$Item", "");
                                break;
                        }
                        break;
                    case 125:
                        next();
                        return commentaryItem;
                    default:
                        fail();
                        break;
                }

            }
        }
        return null;
    }


    private Comment readCommentary() throws IOException {
        if (beginObject()) {
            Comment item = new Comment();
            while (true) {
                switch (current) {

                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 34:
                        switch (next()) {

                            case 116:
                                switch (next()) {

                                    case 121:
                                        if (matchString("CommentaryResult$Item$Commentary", "type", 2)) {

                                            item.type = readString();

                                        }
                                        break;
                                    case 101:
                                        if (matchString("CommentaryResult$Item$Commentary", "text", 2)) {

                                            item.text = readString();

                                        }
                                        break;
                                    default:
                                        readKeyTail("CommentaryResult$Item$Commentary", "t");
                                        break;
                                }
                                break;
                            case 105:
                                if (matchString("CommentaryResult$Item$Commentary", "id", 1)) {

                                    item.id = readString();

                                }
                                break;
                            case 115:
                                switch (next()) {

                                    case 111:
                                        if (matchString("CommentaryResult$Item$Commentary", "sourceURL", 2)) {

                                            item.sourceURL = readString();

                                        }
                                        break;
                                    case 101:
                                        switch (next()) {

                                            case 114:
                                                if (matchString("CommentaryResult$Item$Commentary", "service", 3)) {

                                                    item.service = readString();

                                                }
                                                break;
                                            case 99:
                                                if (matchString("CommentaryResult$Item$Commentary", "sectionLinks", 3)) {

                                                    item.sectionLinks = readFeedSectionLinks();

                                                }
                                                break;
                                            default:
                                                readKeyTail("CommentaryResult$Item$Commentary", "se");
                                                break;
                                        }

                                        break;
                                    default:
                                        readKeyTail("CommentaryResult$Item$Commentary", "s");
                                        break;
                                }

                                break;
                            case 100:
                                if (matchString("CommentaryResult$Item$Commentary", "dateCreated", 1)) {

                                    item.dateCreated = readLong();

                                }
                                break;
                            case 99:
                                switch (next()) {

                                    case 97:
                                        if (matchString("CommentaryResult$Item$Commentary", "canDelete", 2)) {

                                            item.canDelete = readBoolean();

                                        }
                                        break;
                                    case 111:
                                        if (matchString("CommentaryResult$Item$Commentary", "connection", 2)) {

                                            item.connection = readBoolean();

                                        }
                                        break;
                                    default:
                                        readKeyTail("CommentaryResult$Item$Commentary", "c");
                                        break;
                                }

                                break;
                            case 97:
                                if (matchLiteral("CommentaryResult$Item$Commentary", "author", 1)) {
                                    switch (next()) {

                                        case 85:
                                            switch (next()) {

                                                case 82:
                                                    if (matchString("CommentaryResult$Item$Commentary", "authorURL", 8)) {

                                                        item.authorURL = readString();

                                                    }
                                                    break;
                                                case 115:
                                                    if (matchString("CommentaryResult$Item$Commentary", "authorUsername", 8)) {

                                                        item.authorUsername = readString();

                                                    }
                                                    break;
                                                default:
                                                    readKeyTail("CommentaryResult$Item$Commentary", "authorU");
                                                    break;
                                            }

                                            break;
                                        case 73:
                                            if (matchString("CommentaryResult$Item$Commentary", "authorImage", 7)) {

                                                item.authorImage = parseImage();

                                            }
                                            break;
                                        case 68:
                                            switch (next()) {

                                                case 101:
                                                    if (matchString("CommentaryResult$Item$Commentary", "authorDescription", 8)) {

                                                        item.authorDescription = readString();

                                                    }
                                                    break;
                                                case 105:
                                                    if (matchString("CommentaryResult$Item$Commentary", "authorDisplayName", 8)) {

                                                        item.authorDisplayName = readString();

                                                    }
                                                    break;
                                                default:
                                                    readKeyTail("CommentaryResult$Item$Commentary", "authorD");
                                                    break;
                                            }

                                            break;
                                        default:
                                            readKeyTail("CommentaryResult$Item$Commentary", "author");
                                            break;
                                    }

                                }
                                break;
                            case 117:
                                if (matchString("CommentaryResult$Item$Commentary", "userid", 1)) {

                                    item.userid = readString();

                                }
                                break;
                            default:
                                readKeyTail("CommentaryResult$Item$Commentary", "");
                                break;
                        }
                        break;
                    case 125:
                        next();
                        return item;
                    default:
                        fail();
                        break;
                }

            }
        }
        return null;
    }




    public final List<Comment> readCommentaryList() throws IOException {
        if (beginArray()) {
            List<Comment> items = new ArrayList<>();
            while (true) {
                switch (current) {

                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 93:
                        next();
                        return items;
                    case 110:
                    case 123:
                        items.add(readCommentary());
                        break;
                    default:
                        fail();
                        break;
                }

            }
        }
        return null;
    }

    private ConditionalFirstLaunchSection readConditionalSection() throws IOException {
        ConditionalFirstLaunchSection result = null;
        if (beginObject()) {
            result = new ConditionalFirstLaunchSection();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 34:
                        switch (next()) {
                            case 105:
                                if (matchString("ConditionalSection", "index", 1)) {
                                    result.index = readInt();
                                }
                                break;
                            case 115:
                                if (matchString("ConditionalSection", "section", 1)) {
                                    result.section = readFirstRunSection();
                                }
                                break;
                            case 99:
                                if (matchString("ConditionalSection", "conditions", 1)) {
                                    DeviceFilter deviceFilter = null;
                                    if (beginObject()) {
                                        deviceFilter = new DeviceFilter();
                                        while (true) {
                                            switch (current) {

                                                case 9:
                                                case 10:
                                                case 13:
                                                case 32:
                                                case 44:
                                                    next();
                                                    continue;
                                                case 34:
                                                    switch (next()) {

                                                        case 98:
                                                            if (matchString("ConditionalSection$Conditions", "brands", 1)) {

                                                                deviceFilter.brands = readStringList();

                                                            }
                                                            break;
                                                        case 109:
                                                            if (matchString("ConditionalSection$Conditions", "manufacturers", 1)) {

                                                                deviceFilter.manufacturers = readStringList();

                                                            }
                                                            break;
                                                        case 108:
                                                            if (matchString("ConditionalSection$Conditions", "locales", 1)) {

                                                                deviceFilter.locales = readStringList();

                                                            }
                                                            break;
                                                        case 100:
                                                            if (matchString("ConditionalSection$Conditions", "devices", 1)) {

                                                                deviceFilter.devices = readStringList();

                                                            }
                                                            break;
                                                        default:
                                                            readKeyTail("ConditionalSection$Conditions", "");
                                                            break;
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
                                    }
                                    result.conditions = deviceFilter;
                                }
                                break;
                            default:
                                readKeyTail("ConditionalSection", "");
                                break;
                        }
                        break;
                    case 125: {
                        next();
                        return result;
                    }
                    default:
                        fail();
                        continue;
                }

            }
        }
        return result;
    }

    private List<ConditionalFirstLaunchSection> readConditionalSections() throws IOException {
        if (beginArray()) {
            List<ConditionalFirstLaunchSection> sections = new ArrayList<>();
            while (true) {
                switch (current) {

                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 93:
                        next();
                        return sections;
                    case 110:
                    case 123:
                        sections.add(readConditionalSection());
                        break;
                    default:
                        fail();
                        break;
                }

            }
        }
        return null;
    }

    private ConfigBrick readConfigBrick() throws IOException {
        if (beginObject()) {
            ConfigBrick result = new ConfigBrick();
            while (true) {
                switch (current) {

                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 34:
                        switch (next()) {

                            case 119:
                                if (matchString("ConfigBrick", "width", 1)) {

                                    result.width = readInt();

                                }
                                break;
                            case 115:
                                switch (next()) {

                                    case 101:
                                        if (matchString("ConfigBrick", "section", 2)) {

                                            result.section = readSection();

                                        }
                                        break;
                                    case 104:
                                        if (matchLiteral("ConfigBrick", "show", 2)) {
                                            switch (next()) {

                                                case 65:
                                                    switch (next()) {

                                                        case 100:
                                                            if (matchString("ConfigBrick", "showAddButton", 6)) {
                                                                result.showAddButton = readBoolean();
                                                            }
                                                            break;
                                                        case 117:
                                                            if (matchString("ConfigBrick", "showAuthor", 6)) {
                                                                result.showAuthor = readBoolean();
                                                            }
                                                            break;
                                                        default:
                                                            readKeyTail("ConfigBrick", "showA");
                                                            break;
                                                    }

                                                    break;
                                                case 84:
                                                    if (matchString("ConfigBrick", "showTitle", 5)) {
                                                        result.showTitle = readBoolean();
                                                    }
                                                    break;
                                                default:
                                                    readKeyTail("ConfigBrick", "show");
                                                    break;
                                            }

                                        }
                                        break;
                                    default:
                                        readKeyTail("ConfigBrick", "s");
                                        break;
                                }

                                break;
                            case 112:
                                if (matchString("ConfigBrick", "perRow", 1)) {

                                    result.perRow = readInt();

                                }
                                break;
                            case 104:
                                if (matchString("ConfigBrick", "height", 1)) {

                                    result.height = readInt();

                                }
                                break;
                            case 105:
                                if (matchString("ConfigBrick", "imageURL", 1)) {

                                    result.imageURL = readString();

                                }
                                break;
                            default:
                                readKeyTail("ConfigBrick", "");
                                break;
                        }
                        break;
                    case 125:
                        next();
                        return result;
                    default:
                        fail();
                        break;
                }

            }
        }
        return null;
    }

    public final ContentGuideConfig readContentGuide() throws IOException {
        ContentGuideConfig contentGuide = null;
        if (beginObject()) {
            contentGuide = new ContentGuideConfig();
            while (true) {
                switch (current) {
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
                                if (matchString("ConfigContentGuide", "sections", 1)) {
                                    contentGuide.sections = readConfigFolders();
                                }
                                break;
                            case 101:
                                if (matchString("ConfigContentGuide", "editions", 1)) {
                                    List<ConfigEdition> editions = null;
                                    if (beginArray()) {
                                        editions = new ArrayList<ConfigEdition>();
                                        while (true) {
                                            switch (current) {
                                                case 9:
                                                case 10:
                                                case 13:
                                                case 32:
                                                case 44:
                                                    next();
                                                    continue;
                                                case 93: {
                                                    next();
                                                }
                                                break;
                                                case 110:
                                                case 123:
                                                    editions.add(readConfigEdition());
                                                    continue;
                                                default:
                                                    fail();
                                                    continue;
                                            }
                                            break;
                                        }
                                    }
                                    contentGuide.editions = editions;
                                }
                                break;
                            default:
                                readKeyTail("ConfigContentGuide", "");
                                break;
                        }
                        break;
                    case 125: {
                        next();
                        return contentGuide;
                    }
                    default:
                        fail();
                        continue;
                }

            }
        }
        return contentGuide;
    }


    private List<ConfigFolder> readConfigFolders() throws IOException {
        if (beginArray()) {
            List<ConfigFolder> folders = new ArrayList<>();
            while (true) {
                switch (current) {

                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 93:
                        next();
                        return folders;
                    case 110:
                    case 123:
                        folders.add(readConfigFolder());
                        break;
                    default:
                        fail();
                        break;
                }

            }
        }
        return null;
    }

    private ConfigEdition readConfigEdition() throws IOException {
        if (beginObject()) {
            ConfigEdition edition = new ConfigEdition();
            while (true) {
                switch (current) {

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
                                        if (matchString("ConfigEdition", "language", 2)) {

                                            edition.language = readString();

                                        }
                                        break;
                                    case 111:
                                        if (matchString("ConfigEdition", "locale", 2)) {

                                            edition.locale = readString();

                                        }
                                        break;
                                    default:
                                        readKeyTail("ConfigEdition", "l");
                                        break;
                                }

                                break;
                            case 100:
                                if (matchString("ConfigEdition", "displayName", 1)) {

                                    edition.displayName = readString();

                                }
                                break;
                            case 99:
                                if (matchString("ConfigEdition", "currentEdition", 1)) {

                                    edition.currentEdition = readBoolean();

                                }
                                break;
                            default:
                                readKeyTail("ConfigEdition", "");
                                break;
                        }
                        break;
                    case 125:
                        next();
                        return edition;
                    default:
                        fail();
                        break;
                }

            }
        }
        return null;
    }

    public final FirstLaunchConfig readFirstLaunchConfig() throws IOException {
        if (beginObject()) {
            FirstLaunchConfig result = new FirstLaunchConfig();
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        next();
                        continue;
                    case 34:
                        switch (next()) {
                            case 83:
                                if (matchString("ConfigFirstLaunch", "SectionsToChooseFrom", 1)) {
                                    result.sectionsToChooseFrom = readFirstRunSections();
                                }
                                break;
                            case 68:
                                if (matchString("ConfigFirstLaunch", "DefaultSections", 1)) {
                                    result.defaultSections = readFirstRunSections();
                                }
                                break;
                            default:
                                readKeyTail("ConfigFirstLaunch", "");
                                break;
                        }
                        break;
                    case 125:
                        next();
                        return result;
                    default:
                        fail();
                        break;
                }

            }
        }
        return null;
    }


    private ConfigFolder readConfigFolder() throws IOException {
        if (beginObject()) {
            ConfigFolder folder = new ConfigFolder();
            while (true) {
                switch (current) {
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
                                switch (next()) {
                                    case 101:
                                        if (matchString("ConfigFolder", "sections", 2)) {
                                            folder.sections = readSections();
                                        }
                                        break;
                                    case 104:
                                        if (matchString("ConfigFolder", "showInline", 2)) {
                                            folder.showInline = readBoolean();
                                        }
                                        break;
                                    default:
                                        readKeyTail("ConfigFolder", "s");
                                        break;
                                }

                                break;
                            case 109:
                                if (matchString("ConfigFolder", "minVersion", 1)) {
                                    folder.minVersion = readInt();
                                }
                                break;
                            case 103:
                                if (matchString("ConfigFolder", "groupid", 1)) {
                                    folder.groupid = readString();
                                }
                                break;
                            case 116:
                                if (matchString("ConfigFolder", "title", 1)) {
                                    folder.title = readString();
                                }
                                break;
                            case 100:
                                if (matchString("ConfigFolder", "description", 1)) {
                                    folder.description = readString();
                                }
                                break;
                            case 105:
                                switch (next()) {
                                    case 99:
                                        if (matchString("ConfigFolder", "icon", 2)) {
                                            folder.icon = readString();
                                        }
                                        break;
                                    case 115:
                                        if (matchString("ConfigFolder", "isFavicon", 2)) {
                                            folder.isFavicon = readBoolean();
                                        }
                                        break;
                                    default:
                                        readKeyTail("ConfigFolder", "i");
                                        break;
                                }
                                break;
                            case 114:
                                if (matchString("ConfigFolder", "remoteid", 1)) {
                                    folder.remoteid = readString();
                                }
                                break;
                            case 108:
                                if (matchString("ConfigFolder", "language", 1)) {
                                    folder.language = readString();
                                }
                                break;
                            case 99:
                                if (matchString("ConfigFolder", "categoryTitle", 1)) {
                                    folder.categoryTitle = readString();
                                }
                                break;
                            default:
                                readKeyTail("ConfigFolder", "");
                                break;
                        }
                        break;
                    case 125:
                        next();
                        return folder;
                    default:
                        fail();
                        break;
                }

            }
        }
        return null;
    }
}
