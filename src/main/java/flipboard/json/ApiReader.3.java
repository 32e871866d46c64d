package flipboard.json;

import flipboard.model.Coachmark;
import flipboard.model.Condition;
import flipboard.model.ExampleSet;
import flipboard.model.Hints;
import flipboard.model.ItemGroup2;
import flipboard.model.PopularSearches;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Keys are matched character by character: each switch picks a branch on the next
// character of the key, and the match calls check the rest of the expected name.
public final class ApiReader extends JsonReader {

    public final Hints readHints () throws IOException {
        Hints o = null;
        if (beginObject()) {
            o = new Hints();
            while (true) {
                switch (current) {
                case '"':
                    if (matchLiteral("ConfigHints", "hint", 0)) {
                        switch (next()) {
                        case 'S':
                            if (matchString("ConfigHints", "hintSeparationTimeInterval", 5)) {
                                o.hintSeparationTimeInterval = readFloat();
                            }
                            continue;
                        case 's':
                            switch (next()) {
                            case '"':
                                if (readStringStart()) {
                                    o.hints = null;
                                    if (beginArray()) {
                                        List<Coachmark> a = o.hints = new ArrayList<Coachmark>();
                                        parse: while (true) {
                                            switch (current) {
                                            case '{':
                                            case 'n':
                                                a.add(readHint());
                                                continue;
                                            case ']':
                                                next();
                                                break parse;
                                            case ',':
                                            case '\t':
                                            case '\n':
                                            case '\r':
                                            case ' ':
                                                next();
                                                continue;
                                            default:
                                                fail();
                                            }
                                        }
                                    }
                                }
                                continue;
                            case 'P':
                                if (matchString("ConfigHints", "hintsPerSessionFrequencyCap", 6)) {
                                    o.hintsPerSessionFrequencyCap = readFloat();
                                }
                                continue;
                            default:
                                readKeyTail("ConfigHints", "hints");
                                continue;
                            }
                        default:
                            readKeyTail("ConfigHints", "hint");
                            continue;
                        }
                    }
                    continue;
                case '}':
                    next();
                    break;
                case ',':
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                    next();
                    continue;
                default:
                    fail();
                    continue;
                }
                break;
            }
        }
        return o;
    }

    private Condition readCondition () throws IOException {
        if (beginObject()) {
            Condition o = new Condition();
            while (true) {
                switch (current) {
                case '"':
                    switch (next()) {
                    case 'v':
                        if (matchString("ConfigHints$Condition", "value", 1)) {
                            o.value = readFloat();
                        }
                        continue;
                    case 'a':
                        if (matchString("ConfigHints$Condition", "action", 1)) {
                            o.action = readString();
                        }
                        continue;
                    case 't':
                        if (matchString("ConfigHints$Condition", "type", 1)) {
                            o.type = readString();
                        }
                        continue;
                    case 'c':
                        if (matchLiteral("ConfigHints$Condition", "co", 1)) {
                            switch (next()) {
                            case 'm':
                                if (matchString("ConfigHints$Condition", "comparison", 3)) {
                                    o.comparison = readString();
                                }
                                continue;
                            case 'n':
                                if (matchString("ConfigHints$Condition", "conditions", 3)) {
                                    o.conditions = readConditions();
                                }
                                continue;
                            default:
                                readKeyTail("ConfigHints$Condition", "co");
                                continue;
                            }
                        }
                        continue;
                    default:
                        readKeyTail("ConfigHints$Condition", "");
                        continue;
                    }
                case '}':
                    next();
                    return o;
                case ',':
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                    next();
                    continue;
                default:
                    fail();
                    continue;
                }
            }
        }
        return null;
    }

    private List<Condition> readConditions () throws IOException {
        if (beginArray()) {
            List<Condition> a = new ArrayList<Condition>();
            while (true) {
                switch (current) {
                case ',':
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                    next();
                    continue;
                case '{':
                case 'n':
                    a.add(readCondition());
                    continue;
                case ']':
                    next();
                    return a;
                default:
                    fail();
                }
            }
        } else {
            return null;
        }
    }

    private Coachmark readHint () throws IOException {
        if (beginObject()) {
            Coachmark o = new Coachmark();
            while (true) {
                switch (current) {
                case '"':
                    switch (next()) {
                    case 'b':
                        switch (next()) {
                        case 'a':
                            if (matchString("ConfigHints$Hint", "backgroundOpacity", 2)) {
                                o.backgroundOpacity = readFloat();
                            }
                            continue;
                        case 'u':
                            if (matchString("ConfigHints$Hint", "bubbleDistance", 2)) {
                                o.bubbleDistance = readFloat();
                            }
                            continue;
                        default:
                            readKeyTail("ConfigHints$Hint", "b");
                            continue;
                        }
                    case 't':
                        switch (next()) {
                        case 'i':
                            if (matchLiteral("ConfigHints$Hint", "title", 2)) {
                                switch (next()) {
                                case 'K':
                                    if (matchString("ConfigHints$Hint", "titleKey", 6)) {
                                        o.titleKey = readString();
                                    }
                                    continue;
                                case '"':
                                    if (readStringStart()) {
                                        o.title = readString();
                                    }
                                    continue;
                                default:
                                    readKeyTail("ConfigHints$Hint", "title");
                                    continue;
                                }
                            }
                            continue;
                        case 'a':
                            if (matchLiteral("ConfigHints$Hint", "tag", 2)) {
                                switch (next()) {
                                case 's':
                                    if (matchString("ConfigHints$Hint", "tags", 4)) {
                                        o.tags = readStringList();
                                    }
                                    continue;
                                case '"':
                                    if (readStringStart()) {
                                        o.tag = readString();
                                    }
                                    continue;
                                default:
                                    readKeyTail("ConfigHints$Hint", "tag");
                                    continue;
                                }
                            }
                            continue;
                        case 'o':
                            if (matchString("ConfigHints$Hint", "touchInitiallyEnabled", 2)) {
                                o.touchInitiallyEnabled = readBoolean();
                            }
                            continue;
                        case 'y':
                            if (matchString("ConfigHints$Hint", "type", 2)) {
                                o.type = readString();
                            }
                            continue;
                        default:
                            readKeyTail("ConfigHints$Hint", "t");
                            continue;
                        }
                    case 'u':
                        if (matchString("ConfigHints$Hint", "url", 1)) {
                            o.url = readString();
                        }
                        continue;
                    case 'a':
                        if (matchLiteral("ConfigHints$Hint", "actionTitle", 1)) {
                            switch (next()) {
                            case 'K':
                                if (matchString("ConfigHints$Hint", "actionTitleKey", 12)) {
                                    o.actionTitleKey = readString();
                                }
                                continue;
                            case '"':
                                if (readStringStart()) {
                                    o.actionTitle = readString();
                                }
                                continue;
                            default:
                                readKeyTail("ConfigHints$Hint", "actionTitle");
                                continue;
                            }
                        }
                        continue;
                    case 's':
                        if (matchLiteral("ConfigHints$Hint", "subtitle", 1)) {
                            switch (next()) {
                            case 'K':
                                if (matchString("ConfigHints$Hint", "subtitleKey", 9)) {
                                    o.subtitleKey = readString();
                                }
                                continue;
                            case '"':
                                if (readStringStart()) {
                                    o.subtitle = readString();
                                }
                                continue;
                            default:
                                readKeyTail("ConfigHints$Hint", "subtitle");
                                continue;
                            }
                        }
                        continue;
                    case 'o':
                        if (matchString("ConfigHints$Hint", "overlay", 1)) {
                            o.overlay = readString();
                        }
                        continue;
                    case 'c':
                        switch (next()) {
                        case 'o':
                            if (matchString("ConfigHints$Hint", "conditions", 2)) {
                                o.conditions = readConditions();
                            }
                            continue;
                        case 'a':
                            if (matchString("ConfigHints$Hint", "cancelTitleKey", 2)) {
                                o.cancelTitleKey = readString();
                            }
                            continue;
                        default:
                            readKeyTail("ConfigHints$Hint", "c");
                            continue;
                        }
                    case 'e':
                        if (matchString("ConfigHints$Hint", "enabled", 1)) {
                            o.enabled = readBoolean();
                        }
                        continue;
                    case 'm':
                        switch (next()) {
                        case 'i':
                            if (matchString("ConfigHints$Hint", "minVersion", 2)) {
                                o.minVersion = readInt();
                            }
                            continue;
                        case 'o':
                            if (matchString("ConfigHints$Hint", "modal", 2)) {
                                o.modal = readBoolean();
                            }
                            continue;
                        case 'a':
                            if (matchString("ConfigHints$Hint", "maxVersion", 2)) {
                                o.maxVersion = readInt();
                            }
                            continue;
                        default:
                            readKeyTail("ConfigHints$Hint", "m");
                            continue;
                        }
                    case 'h':
                        if (matchString("ConfigHints$Hint", "hidePulse", 1)) {
                            o.hidePulse = readBoolean();
                        }
                        continue;
                    case 'd':
                        if (matchString("ConfigHints$Hint", "duration", 1)) {
                            o.duration = readFloat();
                        }
                        continue;
                    case 'i':
                        switch (next()) {
                        case 'd':
                            switch (next()) {
                            case 'i':
                                if (matchString("ConfigHints$Hint", "idioms", 3)) {
                                    o.idioms = readStringList();
                                }
                                continue;
                            case '"':
                                if (readStringStart()) {
                                    o.id = readString();
                                }
                                continue;
                            default:
                                readKeyTail("ConfigHints$Hint", "id");
                                continue;
                            }
                        case 'n':
                            if (matchString("ConfigHints$Hint", "inclusionConditions", 2)) {
                                o.inclusionConditions = readConditions();
                            }
                            continue;
                        case 'g':
                            if (matchString("ConfigHints$Hint", "ignoresGlobalCaps", 2)) {
                                o.ignoresGlobalCaps = readBoolean();
                            }
                            continue;
                        default:
                            readKeyTail("ConfigHints$Hint", "i");
                            continue;
                        }
                    case 'l':
                        switch (next()) {
                        case 'a':
                            if (matchString("ConfigHints$Hint", "languages", 2)) {
                                o.languages = readStringList();
                            }
                            continue;
                        case 'o':
                            if (matchString("ConfigHints$Hint", "locales", 2)) {
                                o.locales = readStringList();
                            }
                            continue;
                        default:
                            readKeyTail("ConfigHints$Hint", "l");
                            continue;
                        }
                    case 'p':
                        switch (next()) {
                        case 'u':
                            if (matchLiteral("ConfigHints$Hint", "pulse", 2)) {
                                switch (next()) {
                                case 'O':
                                    if (matchString("ConfigHints$Hint", "pulseOpacity", 6)) {
                                        o.pulseOpacity = readFloat();
                                    }
                                    continue;
                                case 'S':
                                    if (matchString("ConfigHints$Hint", "pulseSize", 6)) {
                                        o.pulseSize = readFloat();
                                    }
                                    continue;
                                default:
                                    readKeyTail("ConfigHints$Hint", "pulse");
                                    continue;
                                }
                            }
                            continue;
                        case 'o':
                            if (matchString("ConfigHints$Hint", "postPresentationDelay", 2)) {
                                o.postPresentationDelay = readFloat();
                            }
                            continue;
                        case 'r':
                            if (matchString("ConfigHints$Hint", "presentationDelay", 2)) {
                                o.presentationDelay = readFloat();
                            }
                            continue;
                        default:
                            readKeyTail("ConfigHints$Hint", "p");
                            continue;
                        }
                    default:
                        readKeyTail("ConfigHints$Hint", "");
                        continue;
                    }
                case '}':
                    next();
                    return o;
                case ',':
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                    next();
                    continue;
                default:
                    fail();
                    continue;
                }
            }
        }
        return null;
    }

    public final PopularSearches readPopularSearches () throws IOException {
        PopularSearches o = null;
        if (beginObject()) {
            o = new PopularSearches();
            while (true) {
                switch (current) {
                case '"':
                    switch (next()) {
                    case 'c':
                        if (matchString("ConfigPopularSearches", "categories", 1)) {
                            o.categories = null;
                            if (beginArray()) {
                                List<ExampleSet> a = o.categories = new ArrayList<ExampleSet>();
                                parse: while (true) {
                                    switch (current) {
                                    case '{':
                                    case 'n':
                                        a.add(readCategory());
                                        continue;
                                    case ']':
                                        next();
                                        break parse;
                                    case ',':
                                    case '\t':
                                    case '\n':
                                    case '\r':
                                    case ' ':
                                        next();
                                        continue;
                                    default:
                                        fail();
                                    }
                                }
                            }
                        }
                        continue;
                    case 't':
                        if (matchString("ConfigPopularSearches", "title", 1)) {
                            o.title = readString();
                        }
                        continue;
                    default:
                        readKeyTail("ConfigPopularSearches", "");
                        continue;
                    }
                case '}':
                    next();
                    break;
                case ',':
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                    next();
                    continue;
                default:
                    fail();
                    continue;
                }
                break;
            }
        }
        return o;
    }

    private ExampleSet readCategory () throws IOException {
        if (beginObject()) {
            ExampleSet o = new ExampleSet();
            while (true) {
                switch (current) {
                case '"':
                    switch (next()) {
                    case 'e':
                        if (matchString("ConfigPopularSearches$Category", "examples", 1)) {
                            o.examples = readStringList();
                        }
                        continue;
                    case 't':
                        if (matchString("ConfigPopularSearches$Category", "title", 1)) {
                            o.title = readString();
                        }
                        continue;
                    default:
                        readKeyTail("ConfigPopularSearches$Category", "");
                        continue;
                    }
                case '}':
                    next();
                    return o;
                case ',':
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                    next();
                    continue;
                default:
                    fail();
                    continue;
                }
            }
        }
        return null;
    }

    private ItemGroup2 readSection () throws IOException {
        if (beginObject()) {
            ItemGroup2 o = new ItemGroup2();
            while (true) {
                switch (current) {
                case '"':
                    switch (next()) {
                    case 't':
                        if (matchLiteral("ConfigSection", "ti", 1)) {
                            switch (next()) {
                            case 't':
                                if (matchLiteral("ConfigSection", "title", 3)) {
                                    switch (next()) {
                                    case '"':
                                        if (readStringStart()) {
                                            o.title = readString();
                                        }
                                        continue;
                                    case 'S':
                                        if (matchString("ConfigSection", "titleSuffix", 6)) {
                                            o.titleSuffix = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSection", "title");
                                        continue;
                                    }
                                }
                                continue;
                            case 'l':
                                if (matchLiteral("ConfigSection", "tileBrickImage", 3)) {
                                    switch (next()) {
                                    case 'L':
                                        if (matchString("ConfigSection", "tileBrickImageLargeURL", 15)) {
                                            o.tileBrickImageLargeURL = readString();
                                        }
                                        continue;
                                    case 'M':
                                        if (matchString("ConfigSection", "tileBrickImageMediumURL", 15)) {
                                            o.tileBrickImageMediumURL = readString();
                                        }
                                        continue;
                                    case 'S':
                                        if (matchString("ConfigSection", "tileBrickImageSmallURL", 15)) {
                                            o.tileBrickImageSmallURL = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSection", "tileBrickImage");
                                        continue;
                                    }
                                }
                                continue;
                            default:
                                readKeyTail("ConfigSection", "ti");
                                continue;
                            }
                        }
                        continue;
                    case 'f':
                        if (matchString("ConfigSection", "feedType", 1)) {
                            o.feedType = readString();
                        }
                        continue;
                    case 's':
                        switch (next()) {
                        case 'e':
                            switch (next()) {
                            case 'c':
                                if (matchLiteral("ConfigSection", "section", 3)) {
                                    switch (next()) {
                                    case 's':
                                        if (matchString("ConfigSection", "sections", 8)) {
                                            o.sections = readSections();
                                        }
                                        continue;
                                    case 'T':
                                        if (matchString("ConfigSection", "sectionTitle", 8)) {
                                            o.sectionTitle = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSection", "section");
                                        continue;
                                    }
                                }
                                continue;
                            case 'r':
                                if (matchString("ConfigSection", "service", 3)) {
                                    o.service = readString();
                                }
                                continue;
                            default:
                                readKeyTail("ConfigSection", "se");
                                continue;
                            }
                        case 'u':
                            if (matchString("ConfigSection", "subhead", 2)) {
                                o.subhead = readString();
                            }
                            continue;
                        case 'o':
                            if (matchString("ConfigSection", "socialId", 2)) {
                                o.socialId = readString();
                            }
                            continue;
                        case 'h':
                            if (matchString("ConfigSection", "showLogotypeImage", 2)) {
                                o.showLogotypeImage = readBoolean();
                            }
                            continue;
                        default:
                            readKeyTail("ConfigSection", "s");
                            continue;
                        }
                    case 'r':
                        if (matchString("ConfigSection", "remoteid", 1)) {
                            o.remoteId = readValue();
                        }
                        continue;
                    case 'p':
                        if (matchString("ConfigSection", "private", 1)) {
                            o.isPrivate = readBoolean();
                        }
                        continue;
                    case 'm':
                        if (matchString("ConfigSection", "magazineTarget", 1)) {
                            o.magazineTarget = readString();
                        }
                        continue;
                    case 'l':
                        if (matchString("ConfigSection", "liveTile", 1)) {
                            o.liveTile = readBoolean();
                        }
                        continue;
                    case 'k':
                        if (matchString("ConfigSection", "keywords", 1)) {
                            o.keywords = readString();
                        }
                        continue;
                    case 'i':
                        switch (next()) {
                        case 'c':
                            if (matchString("ConfigSection", "icon", 2)) {
                                o.icon = readString();
                            }
                            continue;
                        case 's':
                            if (matchString("ConfigSection", "isFavicon", 2)) {
                                o.isFavicon = readBoolean();
                            }
                            continue;
                        case 'm':
                            if (matchLiteral("ConfigSection", "imageURL", 2)) {
                                switch (next()) {
                                case 'H':
                                    if (matchString("ConfigSection", "imageURLHiddenInList", 9)) {
                                        o.imageURLHiddenInList = readBoolean();
                                    }
                                    continue;
                                case '"':
                                    if (readStringStart()) {
                                        o.imageURL = readString();
                                    }
                                    continue;
                                default:
                                    readKeyTail("ConfigSection", "imageURL");
                                    continue;
                                }
                            }
                            continue;
                        default:
                            readKeyTail("ConfigSection", "i");
                            continue;
                        }
                    case 'e':
                        if (matchString("ConfigSection", "enumerated", 1)) {
                            o.enumerated = readBoolean();
                        }
                        continue;
                    case 'd':
                        if (matchLiteral("ConfigSection", "de", 1)) {
                            switch (next()) {
                            case 'v':
                                if (matchString("ConfigSection", "device", 3)) {
                                    o.device = readString();
                                }
                                continue;
                            case 's':
                                if (matchString("ConfigSection", "description", 3)) {
                                    o.description = readString();
                                }
                                continue;
                            default:
                                readKeyTail("ConfigSection", "de");
                                continue;
                            }
                        }
                        continue;
                    case 'b':
                        if (matchString("ConfigSection", "brick", 1)) {
                            o.brick = readConfigBrick();
                        }
                        continue;
                    case 'v':
                        if (matchString("ConfigSection", "verified", 1)) {
                            o.verified = readBoolean();
                        }
                        continue;
                    case 'a':
                        if (matchString("ConfigSection", "author", 1)) {
                            o.author = readAuthor();
                        }
                        continue;
                    case 'u':
                        if (matchLiteral("ConfigSection", "unread", 1)) {
                            switch (next()) {
                            case 'C':
                                if (matchString("ConfigSection", "unreadCount", 7)) {
                                    o.unreadCount = readInt();
                                }
                                continue;
                            case 'R':
                                if (matchString("ConfigSection", "unreadRemoteid", 7)) {
                                    o.unreadRemoteId = readString();
                                }
                                continue;
                            default:
                                readKeyTail("ConfigSection", "unread");
                                continue;
                            }
                        }
                        continue;
                    default:
                        readKeyTail("ConfigSection", "");
                        continue;
                    }
                case '}':
                    next();
                    return o;
                case ',':
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                    next();
                    continue;
                default:
                    fail();
                    continue;
                }
            }
        }
        return null;
    }

    private List<ItemGroup2> readSections () throws IOException {
        if (beginArray()) {
            List<ItemGroup2> a = new ArrayList<ItemGroup2>();
            while (true) {
                switch (current) {
                case ',':
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                    next();
                    continue;
                case '{':
                case 'n':
                    a.add(readSection());
                    continue;
                case ']':
                    next();
                    return a;
                default:
                    fail();
                }
            }
        } else {
            return null;
        }
    }
}
