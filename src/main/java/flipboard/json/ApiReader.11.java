package flipboard.json;

import flipboard.model.MagazineItem;
import java.io.IOException;

public final class ApiReader extends JsonReader {

    public final MagazineItem readMagazine() throws IOException {
        if (beginObject()) {
            MagazineItem magazine = new MagazineItem();
            // Keys are dispatched one character at a time; anything not recognized is skipped.
            while (true) {
                switch (current) {
                    case 9:
                    case 10:
                    case 13:
                    case ' ':
                    case ',':
                        next();
                        continue;
                    case '\"':
                        switch (next()) {
                            case 'E':
                                if (matchString("Magazine", "EOS", 1)) {
                                    magazine.eos = readBoolean();
                                }
                                continue;
                            case 'a':
                                switch (next()) {
                                    case 'c':
                                        if (matchString("Magazine", "action", 2)) {
                                            magazine.action = readString();
                                        }
                                        continue;
                                    case 'd':
                                        if (matchString("Magazine", "additionalUsage", 2)) {
                                            magazine.additionalUsage = readMap();
                                        }
                                        continue;
                                    case 'l':
                                        switch (next()) {
                                            case 'b':
                                                if (matchLiteral("Magazine", "album", 3)) {
                                                    switch (next()) {
                                                        case '\"':
                                                            if (readStringStart()) {
                                                                magazine.album = readString();
                                                            }
                                                            continue;
                                                        case 'A':
                                                            if (matchString("Magazine", "albumArtImage", 6)) {
                                                                magazine.albumArtImage = parseImage();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "album");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 'e':
                                                if (matchLiteral("Magazine", "alert", 3)) {
                                                    switch (next()) {
                                                        case 'L':
                                                            if (matchString("Magazine", "alertLink", 6)) {
                                                                magazine.alertLink = readString();
                                                            }
                                                            continue;
                                                        case 'M':
                                                            if (matchString("Magazine", "alertMessage", 6)) {
                                                                magazine.alertMessage = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "alert");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 'g':
                                                if (matchString("Magazine", "algorithm", 3)) {
                                                    magazine.algorithm = readString();
                                                }
                                                continue;
                                            case 'l':
                                                if (matchString("Magazine", "allowFullscreenImage", 3)) {
                                                    magazine.allowFullscreenImage = readBoolean();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "al");
                                                continue;
                                        }
                                    case 'r':
                                        if (matchLiteral("Magazine", "arti", 2)) {
                                            switch (next()) {
                                                case 'c':
                                                    if (matchLiteral("Magazine", "article", 5)) {
                                                        switch (next()) {
                                                            case '\"':
                                                                if (readStringStart()) {
                                                                    magazine.article = readFeedArticle();
                                                                }
                                                                continue;
                                                            case 'M':
                                                                if (matchLiteral("Magazine", "articleMarkup", 8)) {
                                                                    switch (next()) {
                                                                        case '\"':
                                                                            if (readStringStart()) {
                                                                                magazine.articleMarkup = readString();
                                                                            }
                                                                            continue;
                                                                        case 'E':
                                                                            if (matchString("Magazine", "articleMarkupEscaped", 14)) {
                                                                                magazine.articleMarkupEscaped = readString();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            readKeyTail("Magazine", "articleMarkup");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("Magazine", "article");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 's':
                                                    if (matchString("Magazine", "artist", 5)) {
                                                        magazine.artist = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("Magazine", "arti");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'u':
                                        switch (next()) {
                                            case 'd':
                                                if (matchLiteral("Magazine", "audio", 3)) {
                                                    switch (next()) {
                                                        case 'T':
                                                            if (matchString("Magazine", "audioType", 6)) {
                                                                magazine.audioType = readString();
                                                            }
                                                            continue;
                                                        case 'U':
                                                            if (matchString("Magazine", "audioURL", 6)) {
                                                                magazine.audioURL = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "audio");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 't':
                                                if (matchLiteral("Magazine", "author", 3)) {
                                                    switch (next()) {
                                                        case '\"':
                                                            if (readStringStart()) {
                                                                magazine.author = readAuthor();
                                                            }
                                                            continue;
                                                        case 'D':
                                                            switch (next()) {
                                                                case 'e':
                                                                    if (matchString("Magazine", "authorDescription", 8)) {
                                                                        magazine.authorDescription = readString();
                                                                    }
                                                                    continue;
                                                                case 'i':
                                                                    if (matchString("Magazine", "authorDisplayName", 8)) {
                                                                        magazine.authorDisplayName = readString();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    readKeyTail("Magazine", "authorD");
                                                                    continue;
                                                            }
                                                        case 'I':
                                                            if (matchString("Magazine", "authorImage", 7)) {
                                                                magazine.authorImage = parseImage();
                                                            }
                                                            continue;
                                                        case 'L':
                                                            if (matchString("Magazine", "authorLocation", 7)) {
                                                                magazine.authorLocation = readString();
                                                            }
                                                            continue;
                                                        case 'U':
                                                            switch (next()) {
                                                                case 'R':
                                                                    if (matchString("Magazine", "authorURL", 8)) {
                                                                        magazine.authorURL = readString();
                                                                    }
                                                                    continue;
                                                                case 's':
                                                                    if (matchString("Magazine", "authorUsername", 8)) {
                                                                        magazine.authorUsername = readString();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    readKeyTail("Magazine", "authorU");
                                                                    continue;
                                                            }
                                                        default:
                                                            readKeyTail("Magazine", "author");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "au");
                                                continue;
                                        }
                                    default:
                                        readKeyTail("Magazine", "a");
                                        continue;
                                }
                            case 'c':
                                switch (next()) {
                                    case 'a':
                                        switch (next()) {
                                            case 'n':
                                                switch (next()) {
                                                    case 'A':
                                                        if (matchString("Magazine", "canAutoplay", 4)) {
                                                            magazine.canAutoplay = readBoolean();
                                                        }
                                                        continue;
                                                    case 'C':
                                                        if (matchString("Magazine", "canCompose", 4)) {
                                                            magazine.canCompose = readBoolean();
                                                        }
                                                        continue;
                                                    case 'F':
                                                        if (matchString("Magazine", "canFetchCommentary", 4)) {
                                                            magazine.canFetchCommentary = readBoolean();
                                                        }
                                                        continue;
                                                    case 'L':
                                                        if (matchString("Magazine", "canLike", 4)) {
                                                            magazine.canLike = readBoolean();
                                                        }
                                                        continue;
                                                    case 'R':
                                                        if (matchLiteral("Magazine", "canRe", 4)) {
                                                            switch (next()) {
                                                                case 'a':
                                                                    if (matchString("Magazine", "canRead", 6)) {
                                                                        magazine.canRead = readBoolean();
                                                                    }
                                                                    continue;
                                                                case 'p':
                                                                    if (matchString("Magazine", "canReply", 6)) {
                                                                        magazine.canReply = readBoolean();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    readKeyTail("Magazine", "canRe");
                                                                    continue;
                                                            }
                                                        }
                                                        continue;
                                                    case 'S':
                                                        if (matchLiteral("Magazine", "canShare", 4)) {
                                                            switch (next()) {
                                                                case '\"':
                                                                    if (readStringStart()) {
                                                                        magazine.canShare = readBoolean();
                                                                    }
                                                                    continue;
                                                                case 'L':
                                                                    if (matchString("Magazine", "canShareLink", 9)) {
                                                                        magazine.canShareLink = readBoolean();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    readKeyTail("Magazine", "canShare");
                                                                    continue;
                                                            }
                                                        }
                                                        continue;
                                                    case 'U':
                                                        if (matchLiteral("Magazine", "canUn", 4)) {
                                                            switch (next()) {
                                                                case 'l':
                                                                    if (matchString("Magazine", "canUnlike", 6)) {
                                                                        magazine.canUnlike = readBoolean();
                                                                    }
                                                                    continue;
                                                                case 'r':
                                                                    if (matchString("Magazine", "canUnread", 6)) {
                                                                        magazine.canUnread = readBoolean();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    readKeyTail("Magazine", "canUn");
                                                                    continue;
                                                            }
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("Magazine", "can");
                                                        continue;
                                                }
                                            case 't':
                                                if (matchLiteral("Magazine", "categor", 3)) {
                                                    switch (next()) {
                                                        case 'i':
                                                            if (matchString("Magazine", "categories", 8)) {
                                                                magazine.categories = readStringList();
                                                            }
                                                            continue;
                                                        case 'y':
                                                            if (matchString("Magazine", "categoryid", 8)) {
                                                                magazine.categoryid = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "categor");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "ca");
                                                continue;
                                        }
                                    case 'l':
                                        if (matchString("Magazine", "clickValue", 2)) {
                                            magazine.clickValue = readString();
                                        }
                                        continue;
                                    case 'o':
                                        switch (next()) {
                                            case 'n':
                                                if (matchLiteral("Magazine", "content", 3)) {
                                                    switch (next()) {
                                                        case 'S':
                                                            if (matchString("Magazine", "contentService", 8)) {
                                                                magazine.contentService = readString();
                                                            }
                                                            continue;
                                                        case 'T':
                                                            if (matchString("Magazine", "contentTitle", 8)) {
                                                                magazine.contentTitle = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "content");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 'u':
                                                if (matchString("Magazine", "count", 3)) {
                                                    magazine.count = readInt();
                                                }
                                                continue;
                                            case 'v':
                                                if (matchString("Magazine", "coverImage", 3)) {
                                                    magazine.coverImage = parseImage();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "co");
                                                continue;
                                        }
                                    case 'r':
                                        if (matchString("Magazine", "crossPosts", 2)) {
                                            magazine.crossPosts = readFeedItems();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("Magazine", "c");
                                        continue;
                                }
                            case 'd':
                                switch (next()) {
                                    case 'a':
                                        if (matchString("Magazine", "dateCreated", 2)) {
                                            magazine.dateCreated = readLong();
                                        }
                                        continue;
                                    case 'e':
                                        switch (next()) {
                                            case 'f':
                                                if (matchString("Magazine", "defaultMagazineDrawableId", 3)) {
                                                    magazine.defaultMagazineDrawableId = readInt();
                                                }
                                                continue;
                                            case 's':
                                                if (matchString("Magazine", "description", 3)) {
                                                    magazine.description = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "de");
                                                continue;
                                        }
                                    case 'i':
                                        if (matchLiteral("Magazine", "dis", 2)) {
                                            switch (next()) {
                                                case 'a':
                                                    if (matchLiteral("Magazine", "disable", 4)) {
                                                        switch (next()) {
                                                            case 'F':
                                                                if (matchString("Magazine", "disableFullBleed", 8)) {
                                                                    magazine.disableFullBleed = readBoolean();
                                                                }
                                                                continue;
                                                            case 'd':
                                                                if (matchString("Magazine", "disabled", 8)) {
                                                                    magazine.disabled = readBoolean();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("Magazine", "disable");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'p':
                                                    if (matchString("Magazine", "displayNative", 4)) {
                                                        magazine.displayNative = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("Magazine", "dis");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'u':
                                        if (matchString("Magazine", "duration", 2)) {
                                            magazine.duration = readFloat();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("Magazine", "d");
                                        continue;
                                }
                            case 'e':
                                switch (next()) {
                                    case 'c':
                                        if (matchString("Magazine", "ecommerceCheckoutURL", 2)) {
                                            magazine.ecommerceCheckoutURL = readString();
                                        }
                                        continue;
                                    case 'o':
                                        if (matchString("Magazine", "eof", 2)) {
                                            magazine.eof = readBoolean();
                                        }
                                        continue;
                                    case 'r':
                                        if (matchString("Magazine", "errormessage", 2)) {
                                            magazine.errormessage = readString();
                                        }
                                        continue;
                                    case 'x':
                                        if (matchString("Magazine", "excerptText", 2)) {
                                            magazine.excerptText = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("Magazine", "e");
                                        continue;
                                }
                            case 'f':
                                switch (next()) {
                                    case 'e':
                                        if (matchLiteral("Magazine", "feed", 2)) {
                                            switch (next()) {
                                                case 'T':
                                                    switch (next()) {
                                                        case 'i':
                                                            if (matchString("Magazine", "feedTitle", 6)) {
                                                                magazine.feedTitle = readString();
                                                            }
                                                            continue;
                                                        case 'y':
                                                            if (matchString("Magazine", "feedType", 6)) {
                                                                magazine.feedType = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "feedT");
                                                            continue;
                                                    }
                                                case 'U':
                                                    if (matchString("Magazine", "feedUrl", 5)) {
                                                        magazine.feedUrl = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("Magazine", "feed");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'l':
                                        if (matchString("Magazine", "flipboardSocialId", 2)) {
                                            magazine.flipboardSocialId = readString();
                                        }
                                        continue;
                                    case 'u':
                                        if (matchString("Magazine", "fullText", 2)) {
                                            magazine.fullText = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("Magazine", "f");
                                        continue;
                                }
                            case 'g':
                                if (matchLiteral("Magazine", "group", 1)) {
                                    switch (next()) {
                                        case 'H':
                                            if (matchString("Magazine", "groupHash", 6)) {
                                                magazine.groupHash = readString();
                                            }
                                            continue;
                                        case 'I':
                                            if (matchString("Magazine", "groupId", 6)) {
                                                magazine.groupId = readString();
                                            }
                                            continue;
                                        case 's':
                                            if (matchString("Magazine", "groups", 6)) {
                                                magazine.groups = readSidebarGroups();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("Magazine", "group");
                                            continue;
                                    }
                                }
                                continue;
                            case 'h':
                                switch (next()) {
                                    case '2':
                                        if (matchString("Magazine", "h264URL", 2)) {
                                            magazine.h264URL = readString();
                                        }
                                        continue;
                                    case 'a':
                                        if (matchString("Magazine", "hashCode", 2)) {
                                            magazine.hashCode = readInt();
                                        }
                                        continue;
                                    case 'i':
                                        if (matchLiteral("Magazine", "hide", 2)) {
                                            switch (next()) {
                                                case 'C':
                                                    if (matchString("Magazine", "hideContributors", 5)) {
                                                        magazine.hideContributors = readBoolean();
                                                    }
                                                    continue;
                                                case 'I':
                                                    if (matchString("Magazine", "hideImageUrl", 5)) {
                                                        magazine.hideImageUrl = readBoolean();
                                                    }
                                                    continue;
                                                case 'O':
                                                    if (matchString("Magazine", "hideOnCover", 5)) {
                                                        magazine.hideOnCover = readBoolean();
                                                    }
                                                    continue;
                                                case 'T':
                                                    if (matchString("Magazine", "hideTimelineDate", 5)) {
                                                        magazine.hideTimelineDate = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("Magazine", "hide");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'o':
                                        if (matchString("Magazine", "hostDisplayName", 2)) {
                                            magazine.hostDisplayName = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("Magazine", "h");
                                        continue;
                                }
                            case 'i':
                                switch (next()) {
                                    case 'd':
                                        if (matchString("Magazine", "id", 2)) {
                                            magazine.id = readString();
                                        }
                                        continue;
                                    case 'm':
                                        switch (next()) {
                                            case 'a':
                                                if (matchLiteral("Magazine", "image", 3)) {
                                                    switch (next()) {
                                                        case '\"':
                                                            if (readStringStart()) {
                                                                magazine.image = parseImage();
                                                            }
                                                            continue;
                                                        case 'A':
                                                            if (matchString("Magazine", "imageAttribution", 6)) {
                                                                magazine.imageAttribution = readString();
                                                            }
                                                            continue;
                                                        case 'U':
                                                            if (matchLiteral("Magazine", "imageURL", 6)) {
                                                                switch (next()) {
                                                                    case '\"':
                                                                        if (readStringStart()) {
                                                                            magazine.imageURL = readString();
                                                                        }
                                                                        continue;
                                                                    case 'H':
                                                                        if (matchString("Magazine", "imageURLHiddenInList", 9)) {
                                                                            magazine.imageURLHiddenInList = readBoolean();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        readKeyTail("Magazine", "imageURL");
                                                                        continue;
                                                                }
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "image");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 'p':
                                                if (matchString("Magazine", "impressionValue", 3)) {
                                                    magazine.impressionValue = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "im");
                                                continue;
                                        }
                                    case 'n':
                                        switch (next()) {
                                            case 'R':
                                                if (matchString("Magazine", "inReplyToID", 3)) {
                                                    magazine.inReplyToID = readString();
                                                }
                                                continue;
                                            case 'g':
                                                if (matchString("Magazine", "ingestionTime", 3)) {
                                                    magazine.ingestionTime = readLong();
                                                }
                                                continue;
                                            case 'l':
                                                if (matchLiteral("Magazine", "inlineI", 3)) {
                                                    switch (next()) {
                                                        case 'm':
                                                            if (matchString("Magazine", "inlineImage", 8)) {
                                                                magazine.inlineImage = parseImage();
                                                            }
                                                            continue;
                                                        case 't':
                                                            if (matchString("Magazine", "inlineItems", 8)) {
                                                                magazine.inlineItems = readFeedItems();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "inlineI");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 'v':
                                                if (matchString("Magazine", "invite", 3)) {
                                                    magazine.invite = parseInvite();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "in");
                                                continue;
                                        }
                                    case 's':
                                        switch (next()) {
                                            case 'D':
                                                if (matchString("Magazine", "isDummyMagazine", 3)) {
                                                    magazine.isDummyMagazine = readBoolean();
                                                }
                                                continue;
                                            case 'L':
                                                if (matchString("Magazine", "isLiked", 3)) {
                                                    magazine.isLiked = readBoolean();
                                                }
                                                continue;
                                            case 'R':
                                                if (matchString("Magazine", "isRead", 3)) {
                                                    magazine.isRead = readBoolean();
                                                }
                                                continue;
                                            case 'S':
                                                if (matchString("Magazine", "isStarred", 3)) {
                                                    magazine.isStarred = readBoolean();
                                                }
                                                continue;
                                            case 'T':
                                                if (matchString("Magazine", "isTextHTML", 3)) {
                                                    magazine.isTextHTML = readBoolean();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "is");
                                                continue;
                                        }
                                    case 't':
                                        if (matchLiteral("Magazine", "item", 2)) {
                                            switch (next()) {
                                                case 'P':
                                                    if (matchString("Magazine", "itemPrice", 5)) {
                                                        magazine.itemPrice = readString();
                                                    }
                                                    continue;
                                                case 's':
                                                    if (matchString("Magazine", "items", 5)) {
                                                        magazine.items = readFeedItems();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("Magazine", "item");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        readKeyTail("Magazine", "i");
                                        continue;
                                }
                            case 'l':
                                switch (next()) {
                                    case 'a':
                                        if (matchString("Magazine", "language", 2)) {
                                            magazine.language = readString();
                                        }
                                        continue;
                                    case 'e':
                                        if (matchString("Magazine", "leadWithFullPageItem", 2)) {
                                            magazine.leadWithFullPageItem = readBoolean();
                                        }
                                        continue;
                                    case 'i':
                                        switch (next()) {
                                            case 'c':
                                                if (matchString("Magazine", "license", 3)) {
                                                    magazine.license = readString();
                                                }
                                                continue;
                                            case 'n':
                                                if (matchString("Magazine", "link", 3)) {
                                                    magazine.link = parseLink();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "li");
                                                continue;
                                        }
                                    case 'o':
                                        if (matchString("Magazine", "location", 2)) {
                                            magazine.location = readFeedItemLocation();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("Magazine", "l");
                                        continue;
                                }
                            case 'm':
                                switch (next()) {
                                    case 'a':
                                        switch (next()) {
                                            case 'g':
                                                switch (next()) {
                                                    case 'a':
                                                        if (matchLiteral("Magazine", "magazine", 4)) {
                                                            switch (next()) {
                                                                case 'C':
                                                                    switch (next()) {
                                                                        case 'a':
                                                                            switch (next()) {
                                                                                case 'n':
                                                                                    if (matchString("Magazine", "magazineCanChangeVisibility", 11)) {
                                                                                        magazine.magazineCanChangeVisibility = readBoolean();
                                                                                    }
                                                                                    continue;
                                                                                case 't':
                                                                                    if (matchString("Magazine", "magazineCategory", 11)) {
                                                                                        magazine.magazineCategory = readString();
                                                                                    }
                                                                                    continue;
                                                                                default:
                                                                                    readKeyTail("Magazine", "magazineCa");
                                                                                    continue;
                                                                            }
                                                                        case 'o':
                                                                            if (matchString("Magazine", "magazineCoverItemId", 10)) {
                                                                                magazine.magazineCoverItemId = readString();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            readKeyTail("Magazine", "magazineC");
                                                                            continue;
                                                                    }
                                                                case 'D':
                                                                    if (matchLiteral("Magazine", "magazineDate", 9)) {
                                                                        switch (next()) {
                                                                            case 'C':
                                                                                if (matchString("Magazine", "magazineDateCreated", 13)) {
                                                                                    magazine.magazineDateCreated = readLong();
                                                                                }
                                                                                continue;
                                                                            case 'L':
                                                                                if (matchString("Magazine", "magazineDateLastPosted", 13)) {
                                                                                    magazine.magazineDateLastPosted = readLong();
                                                                                }
                                                                                continue;
                                                                            default:
                                                                                readKeyTail("Magazine", "magazineDate");
                                                                                continue;
                                                                        }
                                                                    }
                                                                    continue;
                                                                case 'I':
                                                                    if (matchString("Magazine", "magazineIsDefault", 9)) {
                                                                        magazine.magazineIsDefault = readBoolean();
                                                                    }
                                                                    continue;
                                                                case 'T':
                                                                    if (matchString("Magazine", "magazineTarget", 9)) {
                                                                        magazine.magazineTarget = readString();
                                                                    }
                                                                    continue;
                                                                case 'V':
                                                                    if (matchString("Magazine", "magazineVisibility", 9)) {
                                                                        magazine.magazineVisibility = readString();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    readKeyTail("Magazine", "magazine");
                                                                    continue;
                                                            }
                                                        }
                                                        continue;
                                                    case 'n':
                                                        if (matchString("Magazine", "magnetData", 4)) {
                                                            magazine.magnetData = readMap();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("Magazine", "mag");
                                                        continue;
                                                }
                                            case 'i':
                                                if (matchString("Magazine", "mainItem", 3)) {
                                                    magazine.mainItem = readFeedItem();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "ma");
                                                continue;
                                        }
                                    case 'e':
                                        if (matchString("Magazine", "meteringEnabled", 2)) {
                                            magazine.meteringEnabled = readBoolean();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("Magazine", "m");
                                        continue;
                                }
                            case 'n':
                                switch (next()) {
                                    case 'e':
                                        switch (next()) {
                                            case 'v':
                                                if (matchString("Magazine", "neverLoadMore", 3)) {
                                                    magazine.neverLoadMore = readBoolean();
                                                }
                                                continue;
                                            case 'x':
                                                if (matchString("Magazine", "nextPageKey", 3)) {
                                                    magazine.nextPageKey = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "ne");
                                                continue;
                                        }
                                    case 'o':
                                        switch (next()) {
                                            case 'I':
                                                if (matchString("Magazine", "noItemsText", 3)) {
                                                    magazine.noItemsText = readString();
                                                }
                                                continue;
                                            case 't':
                                                if (matchString("Magazine", "notificationType", 3)) {
                                                    magazine.notificationType = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "no");
                                                continue;
                                        }
                                    case 's':
                                        if (matchString("Magazine", "nsfw", 2)) {
                                            magazine.nsfw = readInt();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("Magazine", "n");
                                        continue;
                                }
                            case 'o':
                                if (matchLiteral("Magazine", "original", 1)) {
                                    switch (next()) {
                                        case '\"':
                                            if (readStringStart()) {
                                                magazine.original = readFeedItem();
                                            }
                                            continue;
                                        case 'F':
                                            if (matchString("Magazine", "originalFlip", 9)) {
                                                magazine.originalFlip = readFeedItem();
                                            }
                                            continue;
                                        case '_':
                                            switch (next()) {
                                                case 'h':
                                                    switch (next()) {
                                                        case 'e':
                                                            if (matchString("Magazine", "original_height", 11)) {
                                                                magazine.originalHeight = readInt();
                                                            }
                                                            continue;
                                                        case 'i':
                                                            if (matchString("Magazine", "original_hints", 11)) {
                                                                magazine.originalHints = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "original_h");
                                                            continue;
                                                    }
                                                case 'w':
                                                    if (matchString("Magazine", "original_width", 10)) {
                                                        magazine.originalWidth = readInt();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("Magazine", "original_");
                                                    continue;
                                            }
                                        default:
                                            readKeyTail("Magazine", "original");
                                            continue;
                                    }
                                }
                                continue;
                            case 'p':
                                switch (next()) {
                                    case 'a':
                                        switch (next()) {
                                            case 'g':
                                                if (matchString("Magazine", "pageKey", 3)) {
                                                    magazine.pageKey = readString();
                                                }
                                                continue;
                                            case 'r':
                                                if (matchString("Magazine", "partnerID", 3)) {
                                                    magazine.partnerID = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "pa");
                                                continue;
                                        }
                                    case 'l':
                                        if (matchString("Magazine", "plainText", 2)) {
                                            magazine.plainText = readString();
                                        }
                                        continue;
                                    case 'o':
                                        switch (next()) {
                                            case 'r':
                                                if (matchLiteral("Magazine", "portrait_", 3)) {
                                                    switch (next()) {
                                                        case 'h':
                                                            if (matchString("Magazine", "portrait_height", 10)) {
                                                                magazine.portraitHeight = readInt();
                                                            }
                                                            continue;
                                                        case 'w':
                                                            if (matchString("Magazine", "portrait_width", 10)) {
                                                                magazine.portraitWidth = readInt();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "portrait_");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 's':
                                                if (matchLiteral("Magazine", "poste", 3)) {
                                                    switch (next()) {
                                                        case 'd':
                                                            if (matchString("Magazine", "postedBy", 6)) {
                                                                magazine.postedBy = readString();
                                                            }
                                                            continue;
                                                        case 'r':
                                                            if (matchString("Magazine", "posterImage", 6)) {
                                                                magazine.posterImage = parseImage();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "poste");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "po");
                                                continue;
                                        }
                                    case 'r':
                                        switch (next()) {
                                            case 'e':
                                                if (matchString("Magazine", "preselected", 3)) {
                                                    magazine.preselected = readBoolean();
                                                }
                                                continue;
                                            case 'i':
                                                if (matchString("Magazine", "private", 3)) {
                                                    magazine.isPrivate = readBoolean();
                                                }
                                                continue;
                                            case 'o':
                                                if (matchString("Magazine", "prominence", 3)) {
                                                    magazine.prominence = readFloat();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "pr");
                                                continue;
                                        }
                                    case 'u':
                                        if (matchString("Magazine", "publisher", 2)) {
                                            magazine.publisher = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("Magazine", "p");
                                        continue;
                                }
                            case 'r':
                                switch (next()) {
                                    case 'e':
                                        switch (next()) {
                                            case 'a':
                                                switch (next()) {
                                                    case 'd':
                                                        if (matchString("Magazine", "readButtonCaption", 4)) {
                                                            magazine.readButtonCaption = readString();
                                                        }
                                                        continue;
                                                    case 's':
                                                        if (matchString("Magazine", "reason", 4)) {
                                                            magazine.reason = readFeedItemNote();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("Magazine", "rea");
                                                        continue;
                                                }
                                            case 'f':
                                                if (matchString("Magazine", "referredByItems", 3)) {
                                                    magazine.referredByItems = readFeedItems();
                                                }
                                                continue;
                                            case 'l':
                                                if (matchLiteral("Magazine", "releaseDate", 3)) {
                                                    switch (next()) {
                                                        case '\"':
                                                            if (readStringStart()) {
                                                                magazine.releaseDate = readLong();
                                                            }
                                                            continue;
                                                        case 'S':
                                                            if (matchString("Magazine", "releaseDateString", 12)) {
                                                                magazine.releaseDateString = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "releaseDate");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 'm':
                                                if (matchLiteral("Magazine", "remote", 3)) {
                                                    switch (next()) {
                                                        case 'S':
                                                            if (matchString("Magazine", "remoteServiceItemID", 7)) {
                                                                magazine.remoteServiceItemID = readString();
                                                            }
                                                            continue;
                                                        case 'i':
                                                            if (matchString("Magazine", "remoteid", 7)) {
                                                                magazine.remoteid = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "remote");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "re");
                                                continue;
                                        }
                                    case 's':
                                        if (matchLiteral("Magazine", "rss", 2)) {
                                            switch (next()) {
                                                case 'B':
                                                    if (matchString("Magazine", "rssBaseURL", 4)) {
                                                        magazine.rssBaseURL = readString();
                                                    }
                                                    continue;
                                                case 'C':
                                                    if (matchString("Magazine", "rssCustomClasses", 4)) {
                                                        magazine.rssCustomClasses = readString();
                                                    }
                                                    continue;
                                                case 'T':
                                                    if (matchString("Magazine", "rssText", 4)) {
                                                        magazine.rssText = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("Magazine", "rss");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        readKeyTail("Magazine", "r");
                                        continue;
                                }
                            case 's':
                                switch (next()) {
                                    case 'c':
                                        if (matchString("Magazine", "score", 2)) {
                                            magazine.score = readInt();
                                        }
                                        continue;
                                    case 'e':
                                        switch (next()) {
                                            case 'c':
                                                if (matchLiteral("Magazine", "section", 3)) {
                                                    switch (next()) {
                                                        case '\"':
                                                            if (readStringStart()) {
                                                                magazine.section = readFeedSection();
                                                            }
                                                            continue;
                                                        case 'I':
                                                            if (matchLiteral("Magazine", "sectionID", 8)) {
                                                                switch (next()) {
                                                                    case '\"':
                                                                        if (readStringStart()) {
                                                                            magazine.sectionID = readString();
                                                                        }
                                                                        continue;
                                                                    case 'T':
                                                                        if (matchString("Magazine", "sectionIDType", 10)) {
                                                                            magazine.sectionIDType = readString();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        readKeyTail("Magazine", "sectionID");
                                                                        continue;
                                                                }
                                                            }
                                                            continue;
                                                        case 'L':
                                                            if (matchString("Magazine", "sectionLinks", 8)) {
                                                                magazine.sectionLinks = readFeedSectionLinks();
                                                            }
                                                            continue;
                                                        case 'T':
                                                            if (matchString("Magazine", "sectionTitle", 8)) {
                                                                magazine.sectionTitle = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "section");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 'r':
                                                if (matchString("Magazine", "service", 3)) {
                                                    magazine.service = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "se");
                                                continue;
                                        }
                                    case 'i':
                                        if (matchString("Magazine", "sidebarType", 2)) {
                                            magazine.sidebarType = readString();
                                        }
                                        continue;
                                    case 'o':
                                        switch (next()) {
                                            case 'c':
                                                if (matchString("Magazine", "socialId", 3)) {
                                                    magazine.socialId = readString();
                                                }
                                                continue;
                                            case 'r':
                                                if (matchString("Magazine", "sortValue", 3)) {
                                                    magazine.sortValue = readLong();
                                                }
                                                continue;
                                            case 'u':
                                                if (matchLiteral("Magazine", "source", 3)) {
                                                    switch (next()) {
                                                        case 'M':
                                                            if (matchString("Magazine", "sourceMagazineURL", 7)) {
                                                                magazine.sourceMagazineURL = readString();
                                                            }
                                                            continue;
                                                        case 'U':
                                                            if (matchString("Magazine", "sourceURL", 7)) {
                                                                magazine.sourceURL = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "source");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "so");
                                                continue;
                                        }
                                    case 'p':
                                        if (matchLiteral("Magazine", "sponsored", 2)) {
                                            switch (next()) {
                                                case '\"':
                                                    if (readStringStart()) {
                                                        magazine.sponsored = readBoolean();
                                                    }
                                                    continue;
                                                case 'C':
                                                    if (matchString("Magazine", "sponsoredCampaign", 10)) {
                                                        magazine.sponsoredCampaign = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("Magazine", "sponsored");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 't':
                                        if (matchLiteral("Magazine", "str", 2)) {
                                            switch (next()) {
                                                case 'a':
                                                    if (matchString("Magazine", "strategy", 4)) {
                                                        magazine.strategy = readString();
                                                    }
                                                    continue;
                                                case 'i':
                                                    if (matchString("Magazine", "strippedExcerptText", 4)) {
                                                        magazine.strippedExcerptText = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("Magazine", "str");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'u':
                                        if (matchString("Magazine", "success", 2)) {
                                            magazine.success = readBoolean();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("Magazine", "s");
                                        continue;
                                }
                            case 't':
                                switch (next()) {
                                    case 'e':
                                        if (matchLiteral("Magazine", "text", 2)) {
                                            switch (next()) {
                                                case '\"':
                                                    if (readStringStart()) {
                                                        magazine.text = readString();
                                                    }
                                                    continue;
                                                case 'C':
                                                    if (matchString("Magazine", "textColor", 5)) {
                                                        magazine.textColor = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("Magazine", "text");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'i':
                                        switch (next()) {
                                            case 'l':
                                                if (matchString("Magazine", "tileImage", 3)) {
                                                    magazine.tileImage = parseImage();
                                                }
                                                continue;
                                            case 'm':
                                                if (matchString("Magazine", "time", 3)) {
                                                    magazine.time = readInt();
                                                }
                                                continue;
                                            case 't':
                                                if (matchString("Magazine", "title", 3)) {
                                                    magazine.title = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "ti");
                                                continue;
                                        }
                                    case 'o':
                                        switch (next()) {
                                            case 'p':
                                                if (matchLiteral("Magazine", "topStory", 3)) {
                                                    switch (next()) {
                                                        case '\"':
                                                            if (readStringStart()) {
                                                                magazine.topStory = readBoolean();
                                                            }
                                                            continue;
                                                        case 'T':
                                                            if (matchString("Magazine", "topStoryText", 9)) {
                                                                magazine.topStoryText = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("Magazine", "topStory");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 't':
                                                if (matchString("Magazine", "totalCount", 3)) {
                                                    magazine.totalCount = readInt();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "to");
                                                continue;
                                        }
                                    case 'y':
                                        if (matchString("Magazine", "type", 2)) {
                                            magazine.type = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("Magazine", "t");
                                        continue;
                                }
                            case 'u':
                                switch (next()) {
                                    case 'n':
                                        if (matchLiteral("Magazine", "unread", 2)) {
                                            switch (next()) {
                                                case 'C':
                                                    if (matchString("Magazine", "unreadCount", 7)) {
                                                        magazine.unreadCount = readInt();
                                                    }
                                                    continue;
                                                case 'R':
                                                    if (matchString("Magazine", "unreadRemoteID", 7)) {
                                                        magazine.unreadRemoteID = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("Magazine", "unread");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'r':
                                        if (matchString("Magazine", "urls", 2)) {
                                            magazine.urls = readStringList();
                                        }
                                        continue;
                                    case 's':
                                        if (matchLiteral("Magazine", "user", 2)) {
                                            switch (next()) {
                                                case '\"':
                                                    if (readStringStart()) {
                                                        magazine.user = readUserServices();
                                                    }
                                                    continue;
                                                case 'i':
                                                    if (matchString("Magazine", "userid", 5)) {
                                                        magazine.userid = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("Magazine", "user");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        readKeyTail("Magazine", "u");
                                        continue;
                                }
                            case 'v':
                                switch (next()) {
                                    case 'e':
                                        if (matchString("Magazine", "version", 2)) {
                                            magazine.version = readString();
                                        }
                                        continue;
                                    case 'i':
                                        switch (next()) {
                                            case 'a':
                                                switch (next()) {
                                                    case '\"':
                                                        if (readStringStart()) {
                                                            magazine.via = readFeedItem();
                                                        }
                                                        continue;
                                                    case 'S':
                                                        if (matchString("Magazine", "viaService", 4)) {
                                                            magazine.viaService = readString();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("Magazine", "via");
                                                        continue;
                                                }
                                            case 'd':
                                                if (matchLiteral("Magazine", "video", 3)) {
                                                    switch (next()) {
                                                        case 'E':
                                                            if (matchString("Magazine", "videoEmbedHTML", 6)) {
                                                                magazine.videoEmbedHTML = readString();
                                                            }
                                                            continue;
                                                        case 'I':
                                                            if (matchString("Magazine", "videoID", 6)) {
                                                                magazine.videoID = readString();
                                                            }
                                                            continue;
                                                        case 'S':
                                                            switch (next()) {
                                                                case 'e':
                                                                    if (matchString("Magazine", "videoService", 7)) {
                                                                        magazine.videoService = readString();
                                                                    }
                                                                    continue;
                                                                case 'i':
                                                                    if (matchString("Magazine", "videoSiteURL", 7)) {
                                                                        magazine.videoSiteURL = readString();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    readKeyTail("Magazine", "videoS");
                                                                    continue;
                                                            }
                                                        default:
                                                            readKeyTail("Magazine", "video");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 's':
                                                if (matchString("Magazine", "visibilityDisplayName", 3)) {
                                                    magazine.visibilityDisplayName = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "vi");
                                                continue;
                                        }
                                    default:
                                        readKeyTail("Magazine", "v");
                                        continue;
                                }
                            case 'w':
                                if (matchString("Magazine", "wantsFullPage", 1)) {
                                    magazine.wantsFullPage = readBoolean();
                                }
                                continue;
                            default:
                                readKeyTail("Magazine", "");
                                continue;
                        }
                    case '}':
                        next();
                        return magazine;
                    default:
                        fail();
                        continue;
                }
            }
        } else {
            return null;
        }
    }
}
