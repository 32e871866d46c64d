package flipboard.json;

import flipboard.model.FeedItem;
import java.io.IOException;

public final class ApiReader extends JsonReader {

    // Reads one FeedItem object; keys are matched character by character.
    public final FeedItem readFeedItem() throws IOException {
        if (!beginObject()) {
            return null;
        }
        FeedItem feedItem = new FeedItem();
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
                        case 69:
                            if (matchString("FeedItem", "EOS", 1)) {
                                feedItem.eos = readBoolean();
                            }
                            continue;
                        case 97:
                            switch (next()) {
                                case 99:
                                    if (matchString("FeedItem", "action", 2)) {
                                        feedItem.action = readString();
                                    }
                                    continue;
                                case 100:
                                    if (matchString("FeedItem", "additionalUsage", 2)) {
                                        feedItem.additionalUsage = readRawValue();
                                    }
                                    continue;
                                case 108:
                                    switch (next()) {
                                        case 98:
                                            if (matchLiteral("FeedItem", "album", 3)) {
                                                switch (next()) {
                                                    case 34:
                                                        if (readStringStart()) {
                                                            feedItem.album = readString();
                                                        }
                                                        continue;
                                                    case 65:
                                                        if (matchString("FeedItem", "albumArtImage", 6)) {
                                                            feedItem.albumArtImage = parseImage();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("FeedItem", "album");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 101:
                                            if (matchLiteral("FeedItem", "alert", 3)) {
                                                switch (next()) {
                                                    case 76:
                                                        if (matchString("FeedItem", "alertLink", 6)) {
                                                            feedItem.alertLink = readString();
                                                        }
                                                        continue;
                                                    case 77:
                                                        if (matchString("FeedItem", "alertMessage", 6)) {
                                                            feedItem.alertMessage = readString();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("FeedItem", "alert");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 103:
                                            if (matchString("FeedItem", "algorithm", 3)) {
                                                feedItem.algorithm = readString();
                                            }
                                            continue;
                                        case 108:
                                            if (matchString("FeedItem", "allowFullscreenImage", 3)) {
                                                feedItem.allowFullscreenImage = readBoolean();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "al");
                                            continue;
                                    }
                                case 114:
                                    if (matchLiteral("FeedItem", "arti", 2)) {
                                        switch (next()) {
                                            case 99:
                                                if (matchLiteral("FeedItem", "article", 5)) {
                                                    switch (next()) {
                                                        case 34:
                                                            if (readStringStart()) {
                                                                feedItem.article = readFeedArticle();
                                                            }
                                                            continue;
                                                        case 77:
                                                            if (matchLiteral("FeedItem", "articleMarkup", 8)) {
                                                                switch (next()) {
                                                                    case 34:
                                                                        if (readStringStart()) {
                                                                            feedItem.articleMarkup = readString();
                                                                        }
                                                                        continue;
                                                                    case 69:
                                                                        if (matchString("FeedItem", "articleMarkupEscaped", 14)) {
                                                                            feedItem.articleMarkupEscaped = readString();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        readKeyTail("FeedItem", "articleMarkup");
                                                                        continue;
                                                                }
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("FeedItem", "article");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 115:
                                                if (matchString("FeedItem", "artist", 5)) {
                                                    feedItem.artist = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("FeedItem", "arti");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 117:
                                    switch (next()) {
                                        case 100:
                                            if (matchLiteral("FeedItem", "audio", 3)) {
                                                switch (next()) {
                                                    case 84:
                                                        if (matchString("FeedItem", "audioType", 6)) {
                                                            feedItem.audioType = readString();
                                                        }
                                                        continue;
                                                    case 85:
                                                        if (matchString("FeedItem", "audioURL", 6)) {
                                                            feedItem.audioURL = readString();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("FeedItem", "audio");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 116:
                                            if (matchLiteral("FeedItem", "author", 3)) {
                                                switch (next()) {
                                                    case 68:
                                                        switch (next()) {
                                                            case 101:
                                                                if (matchString("FeedItem", "authorDescription", 8)) {
                                                                    feedItem.authorDescription = readString();
                                                                }
                                                                continue;
                                                            case 105:
                                                                if (matchString("FeedItem", "authorDisplayName", 8)) {
                                                                    feedItem.authorDisplayName = readString();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("FeedItem", "authorD");
                                                                continue;
                                                        }
                                                    case 73:
                                                        if (matchString("FeedItem", "authorImage", 7)) {
                                                            feedItem.authorImage = parseImage();
                                                        }
                                                        continue;
                                                    case 76:
                                                        if (matchString("FeedItem", "authorLocation", 7)) {
                                                            feedItem.authorLocation = readString();
                                                        }
                                                        continue;
                                                    case 85:
                                                        switch (next()) {
                                                            case 82:
                                                                if (matchString("FeedItem", "authorURL", 8)) {
                                                                    feedItem.authorURL = readString();
                                                                }
                                                                continue;
                                                            case 115:
                                                                if (matchString("FeedItem", "authorUsername", 8)) {
                                                                    feedItem.authorUsername = readString();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("FeedItem", "authorU");
                                                                continue;
                                                        }
                                                    default:
                                                        readKeyTail("FeedItem", "author");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "au");
                                            continue;
                                    }
                                default:
                                    readKeyTail("FeedItem", "a");
                                    continue;
                            }
                        case 99:
                            switch (next()) {
                                case 97:
                                    switch (next()) {
                                        case 110:
                                            switch (next()) {
                                                case 65:
                                                    if (matchString("FeedItem", "canAutoplay", 4)) {
                                                        feedItem.canAutoplay = readBoolean();
                                                    }
                                                    continue;
                                                case 67:
                                                    if (matchString("FeedItem", "canCompose", 4)) {
                                                        feedItem.canCompose = readBoolean();
                                                    }
                                                    continue;
                                                case 70:
                                                    if (matchString("FeedItem", "canFetchCommentary", 4)) {
                                                        feedItem.canFetchCommentary = readBoolean();
                                                    }
                                                    continue;
                                                case 76:
                                                    if (matchString("FeedItem", "canLike", 4)) {
                                                        feedItem.canLike = readBoolean();
                                                    }
                                                    continue;
                                                case 82:
                                                    if (matchLiteral("FeedItem", "canRe", 4)) {
                                                        switch (next()) {
                                                            case 97:
                                                                if (matchString("FeedItem", "canRead", 6)) {
                                                                    feedItem.canRead = readBoolean();
                                                                }
                                                                continue;
                                                            case 112:
                                                                if (matchString("FeedItem", "canReply", 6)) {
                                                                    feedItem.canReply = readBoolean();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("FeedItem", "canRe");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 83:
                                                    if (matchLiteral("FeedItem", "canShare", 4)) {
                                                        switch (next()) {
                                                            case 34:
                                                                if (readStringStart()) {
                                                                    feedItem.canShare = readBoolean();
                                                                }
                                                                continue;
                                                            case 76:
                                                                if (matchString("FeedItem", "canShareLink", 9)) {
                                                                    feedItem.canShareLink = readBoolean();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("FeedItem", "canShare");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 85:
                                                    if (matchLiteral("FeedItem", "canUn", 4)) {
                                                        switch (next()) {
                                                            case 108:
                                                                if (matchString("FeedItem", "canUnlike", 6)) {
                                                                    feedItem.canUnlike = readBoolean();
                                                                }
                                                                continue;
                                                            case 114:
                                                                if (matchString("FeedItem", "canUnread", 6)) {
                                                                    feedItem.canUnread = readBoolean();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("FeedItem", "canUn");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("FeedItem", "can");
                                                    continue;
                                            }
                                        case 116:
                                            if (matchLiteral("FeedItem", "categor", 3)) {
                                                switch (next()) {
                                                    case 105:
                                                        if (matchString("FeedItem", "categories", 8)) {
                                                            feedItem.categories = readStringList();
                                                        }
                                                        continue;
                                                    case 121:
                                                        if (matchString("FeedItem", "categoryid", 8)) {
                                                            feedItem.categoryId = readString();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("FeedItem", "categor");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "ca");
                                            continue;
                                    }
                                case 108:
                                    if (matchString("FeedItem", "clickValue", 2)) {
                                        feedItem.clickValue = readString();
                                    }
                                    continue;
                                case 111:
                                    switch (next()) {
                                        case 110:
                                            if (matchLiteral("FeedItem", "content", 3)) {
                                                switch (next()) {
                                                    case 83:
                                                        if (matchString("FeedItem", "contentService", 8)) {
                                                            feedItem.contentService = readString();
                                                        }
                                                        continue;
                                                    case 84:
                                                        if (matchString("FeedItem", "contentTitle", 8)) {
                                                            feedItem.contentTitle = readString();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("FeedItem", "content");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 117:
                                            if (matchString("FeedItem", "count", 3)) {
                                                feedItem.count = readInt();
                                            }
                                            continue;
                                        case 118:
                                            if (matchString("FeedItem", "coverImage", 3)) {
                                                feedItem.coverImage = parseImage();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "co");
                                            continue;
                                    }
                                case 114:
                                    if (matchString("FeedItem", "crossPosts", 2)) {
                                        feedItem.crossPosts = readFeedItems();
                                    }
                                    continue;
                                default:
                                    readKeyTail("FeedItem", "c");
                                    continue;
                            }
                        case 100:
                            switch (next()) {
                                case 97:
                                    if (matchString("FeedItem", "dateCreated", 2)) {
                                        feedItem.dateCreated = readLong();
                                    }
                                    continue;
                                case 101:
                                    if (matchString("FeedItem", "description", 2)) {
                                        feedItem.description = readString();
                                    }
                                    continue;
                                case 105:
                                    if (matchLiteral("FeedItem", "dis", 2)) {
                                        switch (next()) {
                                            case 97:
                                                if (matchLiteral("FeedItem", "disable", 4)) {
                                                    switch (next()) {
                                                        case 70:
                                                            if (matchString("FeedItem", "disableFullBleed", 8)) {
                                                                feedItem.disableFullBleed = readBoolean();
                                                            }
                                                            continue;
                                                        case 100:
                                                            if (matchString("FeedItem", "disabled", 8)) {
                                                                feedItem.disabled = readBoolean();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("FeedItem", "disable");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 112:
                                                if (matchString("FeedItem", "displayNative", 4)) {
                                                    feedItem.displayNative = readBoolean();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("FeedItem", "dis");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 117:
                                    if (matchString("FeedItem", "duration", 2)) {
                                        feedItem.duration = readFloat();
                                    }
                                    continue;
                                default:
                                    readKeyTail("FeedItem", "d");
                                    continue;
                            }
                        case 101:
                            switch (next()) {
                                case 99:
                                    if (matchString("FeedItem", "ecommerceCheckoutURL", 2)) {
                                        feedItem.ecommerceCheckoutURL = readString();
                                    }
                                    continue;
                                case 111:
                                    if (matchString("FeedItem", "eof", 2)) {
                                        feedItem.eof = readBoolean();
                                    }
                                    continue;
                                case 114:
                                    if (matchString("FeedItem", "errormessage", 2)) {
                                        feedItem.errorMessage = readString();
                                    }
                                    continue;
                                case 120:
                                    if (matchString("FeedItem", "excerptText", 2)) {
                                        feedItem.excerptText = readString();
                                    }
                                    continue;
                                default:
                                    readKeyTail("FeedItem", "e");
                                    continue;
                            }
                        case 102:
                            switch (next()) {
                                case 101:
                                    if (matchLiteral("FeedItem", "feed", 2)) {
                                        switch (next()) {
                                            case 84:
                                                if (matchString("FeedItem", "feedTitle", 5)) {
                                                    feedItem.feedTitle = readString();
                                                }
                                                continue;
                                            case 85:
                                                if (matchString("FeedItem", "feedUrl", 5)) {
                                                    feedItem.feedUrl = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("FeedItem", "feed");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 108:
                                    if (matchString("FeedItem", "flipboardSocialId", 2)) {
                                        feedItem.flipboardSocialId = readString();
                                    }
                                    continue;
                                case 117:
                                    if (matchString("FeedItem", "fullText", 2)) {
                                        feedItem.fullText = readString();
                                    }
                                    continue;
                                default:
                                    readKeyTail("FeedItem", "f");
                                    continue;
                            }
                        case 103:
                            if (matchLiteral("FeedItem", "group", 1)) {
                                switch (next()) {
                                    case 72:
                                        if (matchString("FeedItem", "groupHash", 6)) {
                                            feedItem.groupHash = readString();
                                        }
                                        continue;
                                    case 73:
                                        if (matchString("FeedItem", "groupId", 6)) {
                                            feedItem.groupId = readString();
                                        }
                                        continue;
                                    case 115:
                                        if (matchString("FeedItem", "groups", 6)) {
                                            feedItem.groups = readSidebarGroups();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("FeedItem", "group");
                                        continue;
                                }
                            }
                            continue;
                        case 104:
                            switch (next()) {
                                case 50:
                                    if (matchString("FeedItem", "h264URL", 2)) {
                                        feedItem.h264URL = readString();
                                    }
                                    continue;
                                case 97:
                                    if (matchString("FeedItem", "hashCode", 2)) {
                                        feedItem.hashCodeValue = readInt();
                                    }
                                    continue;
                                case 105:
                                    if (matchLiteral("FeedItem", "hide", 2)) {
                                        switch (next()) {
                                            case 67:
                                                if (matchString("FeedItem", "hideContributors", 5)) {
                                                    feedItem.hideContributors = readBoolean();
                                                }
                                                continue;
                                            case 73:
                                                if (matchString("FeedItem", "hideImageUrl", 5)) {
                                                    feedItem.hideImageUrl = readBoolean();
                                                }
                                                continue;
                                            case 79:
                                                if (matchString("FeedItem", "hideOnCover", 5)) {
                                                    feedItem.hideOnCover = readBoolean();
                                                }
                                                continue;
                                            case 84:
                                                if (matchString("FeedItem", "hideTimelineDate", 5)) {
                                                    feedItem.hideTimelineDate = readBoolean();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("FeedItem", "hide");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 111:
                                    if (matchString("FeedItem", "hostDisplayName", 2)) {
                                        feedItem.hostDisplayName = readString();
                                    }
                                    continue;
                                default:
                                    readKeyTail("FeedItem", "h");
                                    continue;
                            }
                        case 105:
                            switch (next()) {
                                case 100:
                                    if (matchString("FeedItem", "id", 2)) {
                                        feedItem.id = readString();
                                    }
                                    continue;
                                case 109:
                                    switch (next()) {
                                        case 97:
                                            if (matchLiteral("FeedItem", "image", 3)) {
                                                switch (next()) {
                                                    case 34:
                                                        if (readStringStart()) {
                                                            feedItem.image = parseImage();
                                                        }
                                                        continue;
                                                    case 65:
                                                        if (matchString("FeedItem", "imageAttribution", 6)) {
                                                            feedItem.imageAttribution = readString();
                                                        }
                                                        continue;
                                                    case 85:
                                                        if (matchLiteral("FeedItem", "imageURL", 6)) {
                                                            switch (next()) {
                                                                case 34:
                                                                    if (readStringStart()) {
                                                                        feedItem.imageURL = readString();
                                                                    }
                                                                    continue;
                                                                case 72:
                                                                    if (matchString("FeedItem", "imageURLHiddenInList", 9)) {
                                                                        feedItem.imageURLHiddenInList = readBoolean();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    readKeyTail("FeedItem", "imageURL");
                                                                    continue;
                                                            }
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("FeedItem", "image");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 112:
                                            if (matchString("FeedItem", "impressionValue", 3)) {
                                                feedItem.impressionValue = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "im");
                                            continue;
                                    }
                                case 110:
                                    switch (next()) {
                                        case 82:
                                            if (matchString("FeedItem", "inReplyToID", 3)) {
                                                feedItem.inReplyToID = readString();
                                            }
                                            continue;
                                        case 103:
                                            if (matchString("FeedItem", "ingestionTime", 3)) {
                                                feedItem.ingestionTime = readLong();
                                            }
                                            continue;
                                        case 108:
                                            if (matchLiteral("FeedItem", "inlineI", 3)) {
                                                switch (next()) {
                                                    case 109:
                                                        if (matchString("FeedItem", "inlineImage", 8)) {
                                                            feedItem.inlineImage = parseImage();
                                                        }
                                                        continue;
                                                    case 116:
                                                        if (matchString("FeedItem", "inlineItems", 8)) {
                                                            feedItem.inlineItems = readFeedItems();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("FeedItem", "inlineI");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 118:
                                            if (matchString("FeedItem", "invite", 3)) {
                                                feedItem.invite = parseInvite();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "in");
                                            continue;
                                    }
                                case 115:
                                    switch (next()) {
                                        case 76:
                                            if (matchString("FeedItem", "isLiked", 3)) {
                                                feedItem.isLiked = readBoolean();
                                            }
                                            continue;
                                        case 82:
                                            if (matchString("FeedItem", "isRead", 3)) {
                                                feedItem.isRead = readBoolean();
                                            }
                                            continue;
                                        case 83:
                                            if (matchString("FeedItem", "isStarred", 3)) {
                                                feedItem.isStarred = readBoolean();
                                            }
                                            continue;
                                        case 84:
                                            if (matchString("FeedItem", "isTextHTML", 3)) {
                                                feedItem.isTextHTML = readBoolean();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "is");
                                            continue;
                                    }
                                case 116:
                                    if (matchLiteral("FeedItem", "item", 2)) {
                                        switch (next()) {
                                            case 80:
                                                if (matchString("FeedItem", "itemPrice", 5)) {
                                                    feedItem.itemPrice = readString();
                                                }
                                                continue;
                                            case 115:
                                                if (matchString("FeedItem", "items", 5)) {
                                                    feedItem.items = readFeedItems();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("FeedItem", "item");
                                                continue;
                                        }
                                    }
                                    continue;
                                default:
                                    readKeyTail("FeedItem", "i");
                                    continue;
                            }
                        case 108:
                            switch (next()) {
                                case 97:
                                    if (matchString("FeedItem", "language", 2)) {
                                        feedItem.language = readString();
                                    }
                                    continue;
                                case 101:
                                    if (matchString("FeedItem", "leadWithFullPageItem", 2)) {
                                        feedItem.leadWithFullPageItem = readBoolean();
                                    }
                                    continue;
                                case 105:
                                    if (matchString("FeedItem", "license", 2)) {
                                        feedItem.license = readString();
                                    }
                                    continue;
                                case 111:
                                    if (matchString("FeedItem", "location", 2)) {
                                        feedItem.location = readFeedItemLocation();
                                    }
                                    continue;
                                default:
                                    readKeyTail("FeedItem", "l");
                                    continue;
                            }
                        case 109:
                            switch (next()) {
                                case 97:
                                    switch (next()) {
                                        case 103:
                                            switch (next()) {
                                                case 97:
                                                    if (matchLiteral("FeedItem", "magazine", 4)) {
                                                        switch (next()) {
                                                            case 84:
                                                                if (matchString("FeedItem", "magazineTarget", 9)) {
                                                                    feedItem.magazineTarget = readString();
                                                                }
                                                                continue;
                                                            case 86:
                                                                if (matchString("FeedItem", "magazineVisibility", 9)) {
                                                                    feedItem.magazineVisibility = readString();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("FeedItem", "magazine");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 110:
                                                    if (matchString("FeedItem", "magnetData", 4)) {
                                                        feedItem.magnetData = readRawValue();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("FeedItem", "mag");
                                                    continue;
                                            }
                                        case 105:
                                            if (matchString("FeedItem", "mainItem", 3)) {
                                                feedItem.mainItem = readFeedItem();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "ma");
                                            continue;
                                    }
                                case 101:
                                    if (matchString("FeedItem", "meteringEnabled", 2)) {
                                        feedItem.meteringEnabled = readBoolean();
                                    }
                                    continue;
                                default:
                                    readKeyTail("FeedItem", "m");
                                    continue;
                            }
                        case 110:
                            switch (next()) {
                                case 101:
                                    switch (next()) {
                                        case 118:
                                            if (matchString("FeedItem", "neverLoadMore", 3)) {
                                                feedItem.neverLoadMore = readBoolean();
                                            }
                                            continue;
                                        case 120:
                                            if (matchString("FeedItem", "nextPageKey", 3)) {
                                                feedItem.nextPageKey = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "ne");
                                            continue;
                                    }
                                case 111:
                                    switch (next()) {
                                        case 73:
                                            if (matchString("FeedItem", "noItemsText", 3)) {
                                                feedItem.noItemsText = readString();
                                            }
                                            continue;
                                        case 116:
                                            if (matchString("FeedItem", "notificationType", 3)) {
                                                feedItem.notificationType = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "no");
                                            continue;
                                    }
                                case 115:
                                    if (matchString("FeedItem", "nsfw", 2)) {
                                        feedItem.nsfw = readInt();
                                    }
                                    continue;
                                default:
                                    readKeyTail("FeedItem", "n");
                                    continue;
                            }
                        case 111:
                            if (matchLiteral("FeedItem", "original", 1)) {
                                switch (next()) {
                                    case 34:
                                        if (readStringStart()) {
                                            feedItem.original = readFeedItem();
                                        }
                                        continue;
                                    case 70:
                                        if (matchString("FeedItem", "originalFlip", 9)) {
                                            feedItem.originalFlip = readFeedItem();
                                        }
                                        continue;
                                    case 95:
                                        switch (next()) {
                                            case 104:
                                                switch (next()) {
                                                    case 101:
                                                        if (matchString("FeedItem", "original_height", 11)) {
                                                            feedItem.originalHeight = readInt();
                                                        }
                                                        continue;
                                                    case 105:
                                                        if (matchString("FeedItem", "original_hints", 11)) {
                                                            feedItem.originalHints = readString();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("FeedItem", "original_h");
                                                        continue;
                                                }
                                            case 119:
                                                if (matchString("FeedItem", "original_width", 10)) {
                                                    feedItem.originalWidth = readInt();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("FeedItem", "original_");
                                                continue;
                                        }
                                    default:
                                        readKeyTail("FeedItem", "original");
                                        continue;
                                }
                            }
                            continue;
                        case 112:
                            switch (next()) {
                                case 97:
                                    switch (next()) {
                                        case 103:
                                            if (matchString("FeedItem", "pageKey", 3)) {
                                                feedItem.pageKey = readString();
                                            }
                                            continue;
                                        case 114:
                                            if (matchString("FeedItem", "partnerID", 3)) {
                                                feedItem.partnerID = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "pa");
                                            continue;
                                    }
                                case 108:
                                    if (matchString("FeedItem", "plainText", 2)) {
                                        feedItem.plainText = readString();
                                    }
                                    continue;
                                case 111:
                                    switch (next()) {
                                        case 114:
                                            if (matchLiteral("FeedItem", "portrait_", 3)) {
                                                switch (next()) {
                                                    case 104:
                                                        if (matchString("FeedItem", "portrait_height", 10)) {
                                                            feedItem.portraitHeight = readInt();
                                                        }
                                                        continue;
                                                    case 119:
                                                        if (matchString("FeedItem", "portrait_width", 10)) {
                                                            feedItem.portraitWidth = readInt();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("FeedItem", "portrait_");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 115:
                                            if (matchLiteral("FeedItem", "poste", 3)) {
                                                switch (next()) {
                                                    case 100:
                                                        if (matchString("FeedItem", "postedBy", 6)) {
                                                            feedItem.postedBy = readString();
                                                        }
                                                        continue;
                                                    case 114:
                                                        if (matchString("FeedItem", "posterImage", 6)) {
                                                            feedItem.posterImage = parseImage();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("FeedItem", "poste");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "po");
                                            continue;
                                    }
                                case 114:
                                    switch (next()) {
                                        case 101:
                                            if (matchString("FeedItem", "preselected", 3)) {
                                                feedItem.preselected = readBoolean();
                                            }
                                            continue;
                                        case 105:
                                            if (matchString("FeedItem", "private", 3)) {
                                                feedItem.isPrivate = readBoolean();
                                            }
                                            continue;
                                        case 111:
                                            if (matchString("FeedItem", "prominence", 3)) {
                                                feedItem.prominence = readFloat();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "pr");
                                            continue;
                                    }
                                case 117:
                                    if (matchString("FeedItem", "publisher", 2)) {
                                        feedItem.publisher = readString();
                                    }
                                    continue;
                                default:
                                    readKeyTail("FeedItem", "p");
                                    continue;
                            }
                        case 114:
                            switch (next()) {
                                case 101:
                                    switch (next()) {
                                        case 97:
                                            switch (next()) {
                                                case 100:
                                                    if (matchString("FeedItem", "readButtonCaption", 4)) {
                                                        feedItem.readButtonCaption = readString();
                                                    }
                                                    continue;
                                                case 115:
                                                    if (matchString("FeedItem", "reason", 4)) {
                                                        feedItem.reason = readReason();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("FeedItem", "rea");
                                                    continue;
                                            }
                                        case 102:
                                            if (matchString("FeedItem", "referredByItems", 3)) {
                                                feedItem.referredByItems = readFeedItems();
                                            }
                                            continue;
                                        case 108:
                                            if (matchLiteral("FeedItem", "releaseDate", 3)) {
                                                switch (next()) {
                                                    case 34:
                                                        if (readStringStart()) {
                                                            feedItem.releaseDate = readLong();
                                                        }
                                                        continue;
                                                    case 83:
                                                        if (matchString("FeedItem", "releaseDateString", 12)) {
                                                            feedItem.releaseDateString = readString();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("FeedItem", "releaseDate");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 109:
                                            if (matchLiteral("FeedItem", "remote", 3)) {
                                                switch (next()) {
                                                    case 83:
                                                        if (matchString("FeedItem", "remoteServiceItemID", 7)) {
                                                            feedItem.remoteServiceItemID = readString();
                                                        }
                                                        continue;
                                                    case 105:
                                                        if (matchString("FeedItem", "remoteid", 7)) {
                                                            feedItem.remoteId = readString();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("FeedItem", "remote");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "re");
                                            continue;
                                    }
                                case 115:
                                    if (matchLiteral("FeedItem", "rss", 2)) {
                                        switch (next()) {
                                            case 66:
                                                if (matchString("FeedItem", "rssBaseURL", 4)) {
                                                    feedItem.rssBaseURL = readString();
                                                }
                                                continue;
                                            case 67:
                                                if (matchString("FeedItem", "rssCustomClasses", 4)) {
                                                    feedItem.rssCustomClasses = readString();
                                                }
                                                continue;
                                            case 84:
                                                if (matchString("FeedItem", "rssText", 4)) {
                                                    feedItem.rssText = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("FeedItem", "rss");
                                                continue;
                                        }
                                    }
                                    continue;
                                default:
                                    readKeyTail("FeedItem", "r");
                                    continue;
                            }
                        case 115:
                            switch (next()) {
                                case 99:
                                    if (matchString("FeedItem", "score", 2)) {
                                        feedItem.score = readInt();
                                    }
                                    continue;
                                case 101:
                                    switch (next()) {
                                        case 99:
                                            if (matchLiteral("FeedItem", "section", 3)) {
                                                switch (next()) {
                                                    case 34:
                                                        if (readStringStart()) {
                                                            feedItem.section = readFeedSection();
                                                        }
                                                        continue;
                                                    case 73:
                                                        if (matchLiteral("FeedItem", "sectionID", 8)) {
                                                            switch (next()) {
                                                                case 34:
                                                                    if (readStringStart()) {
                                                                        feedItem.sectionID = readString();
                                                                    }
                                                                    continue;
                                                                case 84:
                                                                    if (matchString("FeedItem", "sectionIDType", 10)) {
                                                                        feedItem.sectionIDType = readString();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    readKeyTail("FeedItem", "sectionID");
                                                                    continue;
                                                            }
                                                        }
                                                        continue;
                                                    case 76:
                                                        if (matchString("FeedItem", "sectionLinks", 8)) {
                                                            feedItem.sectionLinks = readFeedSectionLinks();
                                                        }
                                                        continue;
                                                    case 84:
                                                        if (matchString("FeedItem", "sectionTitle", 8)) {
                                                            feedItem.sectionTitle = readString();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("FeedItem", "section");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 114:
                                            if (matchString("FeedItem", "service", 3)) {
                                                feedItem.service = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "se");
                                            continue;
                                    }
                                case 105:
                                    if (matchString("FeedItem", "sidebarType", 2)) {
                                        feedItem.sidebarType = readString();
                                    }
                                    continue;
                                case 111:
                                    switch (next()) {
                                        case 99:
                                            if (matchString("FeedItem", "socialId", 3)) {
                                                feedItem.socialId = readString();
                                            }
                                            continue;
                                        case 114:
                                            if (matchString("FeedItem", "sortValue", 3)) {
                                                feedItem.sortValue = readLong();
                                            }
                                            continue;
                                        case 117:
                                            if (matchLiteral("FeedItem", "source", 3)) {
                                                switch (next()) {
                                                    case 77:
                                                        if (matchString("FeedItem", "sourceMagazineURL", 7)) {
                                                            feedItem.sourceMagazineURL = readString();
                                                        }
                                                        continue;
                                                    case 85:
                                                        if (matchString("FeedItem", "sourceURL", 7)) {
                                                            feedItem.sourceURL = readString();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("FeedItem", "source");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "so");
                                            continue;
                                    }
                                case 112:
                                    if (matchLiteral("FeedItem", "sponsored", 2)) {
                                        switch (next()) {
                                            case 34:
                                                if (readStringStart()) {
                                                    feedItem.sponsored = readBoolean();
                                                }
                                                continue;
                                            case 67:
                                                if (matchString("FeedItem", "sponsoredCampaign", 10)) {
                                                    feedItem.sponsoredCampaign = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("FeedItem", "sponsored");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 116:
                                    if (matchLiteral("FeedItem", "str", 2)) {
                                        switch (next()) {
                                            case 97:
                                                if (matchString("FeedItem", "strategy", 4)) {
                                                    feedItem.strategy = readString();
                                                }
                                                continue;
                                            case 105:
                                                if (matchString("FeedItem", "strippedExcerptText", 4)) {
                                                    feedItem.strippedExcerptText = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("FeedItem", "str");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 117:
                                    if (matchString("FeedItem", "success", 2)) {
                                        feedItem.success = readBoolean();
                                    }
                                    continue;
                                default:
                                    readKeyTail("FeedItem", "s");
                                    continue;
                            }
                        case 116:
                            switch (next()) {
                                case 101:
                                    if (matchLiteral("FeedItem", "text", 2)) {
                                        switch (next()) {
                                            case 34:
                                                if (readStringStart()) {
                                                    feedItem.text = readString();
                                                }
                                                continue;
                                            case 67:
                                                if (matchString("FeedItem", "textColor", 5)) {
                                                    feedItem.textColor = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("FeedItem", "text");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 105:
                                    switch (next()) {
                                        case 108:
                                            if (matchString("FeedItem", "tileImage", 3)) {
                                                feedItem.tileImage = parseImage();
                                            }
                                            continue;
                                        case 109:
                                            if (matchString("FeedItem", "time", 3)) {
                                                feedItem.time = readInt();
                                            }
                                            continue;
                                        case 116:
                                            if (matchString("FeedItem", "title", 3)) {
                                                feedItem.title = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "ti");
                                            continue;
                                    }
                                case 111:
                                    switch (next()) {
                                        case 112:
                                            if (matchLiteral("FeedItem", "topStory", 3)) {
                                                switch (next()) {
                                                    case 34:
                                                        if (readStringStart()) {
                                                            feedItem.topStory = readBoolean();
                                                        }
                                                        continue;
                                                    case 84:
                                                        if (matchString("FeedItem", "topStoryText", 9)) {
                                                            feedItem.topStoryText = readString();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("FeedItem", "topStory");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 116:
                                            if (matchString("FeedItem", "totalCount", 3)) {
                                                feedItem.totalCount = readInt();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "to");
                                            continue;
                                    }
                                case 121:
                                    if (matchString("FeedItem", "type", 2)) {
                                        feedItem.type = readString();
                                    }
                                    continue;
                                default:
                                    readKeyTail("FeedItem", "t");
                                    continue;
                            }
                        case 117:
                            switch (next()) {
                                case 110:
                                    if (matchLiteral("FeedItem", "unread", 2)) {
                                        switch (next()) {
                                            case 67:
                                                if (matchString("FeedItem", "unreadCount", 7)) {
                                                    feedItem.unreadCount = readInt();
                                                }
                                                continue;
                                            case 82:
                                                if (matchString("FeedItem", "unreadRemoteID", 7)) {
                                                    feedItem.unreadRemoteID = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("FeedItem", "unread");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 114:
                                    if (matchString("FeedItem", "urls", 2)) {
                                        feedItem.urls = readStringList();
                                    }
                                    continue;
                                case 115:
                                    if (matchLiteral("FeedItem", "user", 2)) {
                                        switch (next()) {
                                            case 34:
                                                if (readStringStart()) {
                                                    feedItem.user = readUserServices();
                                                }
                                                continue;
                                            case 105:
                                                if (matchString("FeedItem", "userid", 5)) {
                                                    feedItem.userId = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("FeedItem", "user");
                                                continue;
                                        }
                                    }
                                    continue;
                                default:
                                    readKeyTail("FeedItem", "u");
                                    continue;
                            }
                        case 118:
                            switch (next()) {
                                case 101:
                                    if (matchString("FeedItem", "version", 2)) {
                                        feedItem.version = readString();
                                    }
                                    continue;
                                case 105:
                                    switch (next()) {
                                        case 97:
                                            switch (next()) {
                                                case 34:
                                                    if (readStringStart()) {
                                                        feedItem.via = readFeedItem();
                                                    }
                                                    continue;
                                                case 83:
                                                    if (matchString("FeedItem", "viaService", 4)) {
                                                        feedItem.viaService = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("FeedItem", "via");
                                                    continue;
                                            }
                                        case 100:
                                            if (matchLiteral("FeedItem", "video", 3)) {
                                                switch (next()) {
                                                    case 69:
                                                        if (matchString("FeedItem", "videoEmbedHTML", 6)) {
                                                            feedItem.videoEmbedHTML = readString();
                                                        }
                                                        continue;
                                                    case 73:
                                                        if (matchString("FeedItem", "videoID", 6)) {
                                                            feedItem.videoID = readString();
                                                        }
                                                        continue;
                                                    case 83:
                                                        switch (next()) {
                                                            case 101:
                                                                if (matchString("FeedItem", "videoService", 7)) {
                                                                    feedItem.videoService = readString();
                                                                }
                                                                continue;
                                                            case 105:
                                                                if (matchString("FeedItem", "videoSiteURL", 7)) {
                                                                    feedItem.videoSiteURL = readString();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("FeedItem", "videoS");
                                                                continue;
                                                        }
                                                    default:
                                                        readKeyTail("FeedItem", "video");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 115:
                                            if (matchString("FeedItem", "visibilityDisplayName", 3)) {
                                                feedItem.visibilityDisplayName = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "vi");
                                            continue;
                                    }
                                default:
                                    readKeyTail("FeedItem", "v");
                                    continue;
                            }
                        case 119:
                            if (matchString("FeedItem", "wantsFullPage", 1)) {
                                feedItem.wantsFullPage = readBoolean();
                            }
                            continue;
                        default:
                            readKeyTail("FeedItem", "");
                            continue;
                    }
                case 125:
                    next();
                    return feedItem;
                default:
                    fail();
                    continue;
            }
        }
    }
}
