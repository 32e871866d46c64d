package flipboard.json;

import flipboard.model.AccountInfo;
import flipboard.model.ApiResponse;
import flipboard.model.Author2;
import flipboard.model.Cookie2;
import flipboard.model.DataRecord;
import flipboard.model.FeedStats;
import flipboard.model.ItemMetadata;
import flipboard.model.UserCovers;
import flipboard.service.AccountMeta;
import flipboard.service.SectionInfo;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Streaming parser for the user, state and meta objects. Object keys are matched
 * character by character; keys that match no known field are skipped.
 */
public final class JsonModelParser extends JsonReaderBase {

    public final AccountInfo readUserService() throws IOException {
        if (beginObject()) {
            AccountInfo accountInfo = new AccountInfo();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        {
                            next();
                            continue;
                        }
                    case 34:
                        switch (next()) {
                            case 97:
                                if (matchString("UserService", "allowedToSubscribe", 1)) {
                                    accountInfo.allowedToSubscribe = readBoolean();
                                }
                                continue;
                            case 99:
                                if (matchLiteral("UserService", "co", 1)) {
                                    switch (next()) {
                                        case 110:
                                            if (matchString("UserService", "confirmedEmail", 3)) {
                                                accountInfo.confirmedEmail = readBoolean();
                                            }
                                            continue;
                                        case 111:
                                            if (matchString("UserService", "cookies", 3)) {
                                                List<Cookie2> cookies;
                                                if (beginArray()) {
                                                    cookies = new ArrayList<>();
                                                    while (true) {
                                                        switch (this.current) {
                                                            case 9:
                                                            case 10:
                                                            case 13:
                                                            case 32:
                                                            case 44:
                                                                {
                                                                    next();
                                                                    continue;
                                                                }
                                                            case 93:
                                                                {
                                                                    next();
                                                                    break;
                                                                }
                                                            case 110:
                                                            case 123:
                                                                {
                                                                    cookies.add(readCookie());
                                                                    continue;
                                                                }
                                                            default:
                                                                fail();
                                                                continue;
                                                        }
                                                        break;
                                                    }
                                                } else {
                                                    cookies = null;
                                                }
                                                accountInfo.cookies = cookies;
                                            }
                                            continue;
                                        default:
                                            readKeyTail("UserService", "co");
                                            continue;
                                    }
                                }
                                continue;
                            case 100:
                                if (matchString("UserService", "description", 1)) {
                                    accountInfo.description = readString();
                                }
                                continue;
                            case 101:
                                if (matchString("UserService", "email", 1)) {
                                    accountInfo.email = readString();
                                }
                                continue;
                            case 105:
                                if (matchString("UserService", "isNew", 1)) {
                                    accountInfo.isNew = readBoolean();
                                }
                                continue;
                            case 110:
                                if (matchString("UserService", "name", 1)) {
                                    accountInfo.name = readString();
                                }
                                continue;
                            case 112:
                                if (matchLiteral("UserService", "profile", 1)) {
                                    switch (next()) {
                                        case 73:
                                            if (matchString("UserService", "profileImage", 8)) {
                                                accountInfo.profileImage = parseImage();
                                            }
                                            continue;
                                        case 82:
                                            if (matchString("UserService", "profileRemoteid", 8)) {
                                                accountInfo.profileRemoteid = readString();
                                            }
                                            continue;
                                        case 83:
                                            if (matchString("UserService", "profileSection", 8)) {
                                                accountInfo.profileSection = readFeedSection();
                                            }
                                            continue;
                                        case 85:
                                            if (matchString("UserService", "profileURL", 8)) {
                                                accountInfo.profileURL = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("UserService", "profile");
                                            continue;
                                    }
                                }
                                continue;
                            case 114:
                                if (matchString("UserService", "remoteid", 1)) {
                                    accountInfo.remoteid = readString();
                                }
                                continue;
                            case 115:
                                switch (next()) {
                                    case 99:
                                        if (matchString("UserService", "screenname", 2)) {
                                            accountInfo.screenname = readString();
                                        }
                                        continue;
                                    case 101:
                                        if (matchString("UserService", "service", 2)) {
                                            accountInfo.service = readString();
                                        }
                                        continue;
                                    case 117:
                                        if (matchLiteral("UserService", "subs", 2)) {
                                            switch (next()) {
                                                case 99:
                                                    if (matchLiteral("UserService", "subscriptionLevel", 5)) {
                                                        switch (next()) {
                                                            case 34:
                                                                if (readStringStart()) {
                                                                    accountInfo.subscriptionLevel = readString();
                                                                }
                                                                continue;
                                                            case 68:
                                                                if (matchString("UserService", "subscriptionLevelDisplayName", 18)) {
                                                                    accountInfo.subscriptionLevelDisplayName = readString();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("UserService", "subscriptionLevel");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 101:
                                                    if (matchString("UserService", "subsectionPageKey", 5)) {
                                                        accountInfo.subsectionPageKey = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("UserService", "subs");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        readKeyTail("UserService", "s");
                                        continue;
                                }
                            case 117:
                                switch (next()) {
                                    case 110:
                                        if (matchString("UserService", "unreadRemoteid", 2)) {
                                            accountInfo.unreadRemoteid = readString();
                                        }
                                        continue;
                                    case 115:
                                        if (matchString("UserService", "userid", 2)) {
                                            accountInfo.userid = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("UserService", "u");
                                        continue;
                                }
                            default:
                                readKeyTail("UserService", "");
                                continue;
                        }
                    case 125:
                        {
                            next();
                            return accountInfo;
                        }
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private List<AccountInfo> readUserServiceList() throws IOException {
        if (beginArray()) {
            List<AccountInfo> arrayList = new ArrayList<>();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        {
                            next();
                            continue;
                        }
                    case 93:
                        {
                            next();
                            return arrayList;
                        }
                    case 110:
                    case 123:
                        {
                            arrayList.add(readUserService());
                            continue;
                        }
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private Cookie2 readCookie() throws IOException {
        if (beginObject()) {
            Cookie2 cookie = new Cookie2();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        {
                            next();
                            continue;
                        }
                    case 34:
                        switch (next()) {
                            case 100:
                                if (matchString("UserService$Cookie", "domain", 1)) {
                                    cookie.domain = readString();
                                }
                                continue;
                            case 110:
                                if (matchString("UserService$Cookie", "name", 1)) {
                                    cookie.name = readString();
                                }
                                continue;
                            case 118:
                                if (matchString("UserService$Cookie", "value", 1)) {
                                    cookie.value = readString();
                                }
                                continue;
                            default:
                                readKeyTail("UserService$Cookie", "");
                                continue;
                        }
                    case 125:
                        {
                            next();
                            return cookie;
                        }
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private FeedStats readUserServices() throws IOException {
        FeedStats feedStats = null;
        if (beginObject()) {
            feedStats = new FeedStats();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        {
                            next();
                            continue;
                        }
                    case 34:
                        switch (next()) {
                            case 109:
                                if (matchLiteral("UserServices", "my", 1)) {
                                    switch (next()) {
                                        case 82:
                                            if (matchString("UserServices", "myReadLaterServices", 3)) {
                                                feedStats.myReadLaterServices = readUserServiceList();
                                            }
                                            continue;
                                        case 83:
                                            if (matchString("UserServices", "myServices", 3)) {
                                                feedStats.myServices = readUserServiceList();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("UserServices", "my");
                                            continue;
                                    }
                                }
                                continue;
                            case 110:
                                if (matchString("UserServices", "name", 1)) {
                                    feedStats.name = readString();
                                }
                                continue;
                            case 115:
                                if (matchString("UserServices", "stateRevisions", 1)) {
                                    UserCovers stateRevisions;
                                    if (beginObject()) {
                                        stateRevisions = new UserCovers();
                                        while (true) {
                                            switch (this.current) {
                                                case 9:
                                                case 10:
                                                case 13:
                                                case 32:
                                                case 44:
                                                    {
                                                        next();
                                                        continue;
                                                    }
                                                case 34:
                                                    switch (next()) {
                                                        case 99:
                                                            if (matchString("UserServices$StateRevisions", "coverSections", 1)) {
                                                                stateRevisions.coverSections = readString();
                                                            }
                                                            continue;
                                                        case 102:
                                                            if (matchLiteral("UserServices$StateRevisions", "flap_c", 1)) {
                                                                switch (next()) {
                                                                    case 111:
                                                                        if (matchString("UserServices$StateRevisions",
                                                                                "flap_coverSections", 7)) {
                                                                            stateRevisions.flap_coverSections = readString();
                                                                        }
                                                                        continue;
                                                                    case 117:
                                                                        if (matchString("UserServices$StateRevisions",
                                                                                "flap_curation", 7)) {
                                                                            stateRevisions.flap_curation = readString();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        readKeyTail("UserServices$StateRevisions", "flap_c");
                                                                        continue;
                                                                }
                                                            }
                                                            continue;
                                                        case 117:
                                                            if (matchString("UserServices$StateRevisions", "user", 1)) {
                                                                stateRevisions.user = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("UserServices$StateRevisions", "");
                                                            continue;
                                                    }
                                                case 125:
                                                    {
                                                        next();
                                                        break;
                                                    }
                                                default:
                                                    fail();
                                                    continue;
                                            }
                                            break;
                                        }
                                    } else {
                                        stateRevisions = null;
                                    }
                                    feedStats.stateRevisions = stateRevisions;
                                }
                                continue;
                            case 117:
                                if (matchString("UserServices", "userid", 1)) {
                                    feedStats.userid = readInt();
                                }
                                continue;
                            default:
                                readKeyTail("UserServices", "");
                                continue;
                        }
                    case 125:
                        {
                            next();
                            return feedStats;
                        }
                    default:
                        fail();
                        continue;
                }
            }
        }
        return feedStats;
    }

    public final ApiResponse readUserState() throws IOException {
        if (beginObject()) {
            ApiResponse apiResponse = new ApiResponse();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        {
                            next();
                            continue;
                        }
                    case 34:
                        switch (next()) {
                            case 99:
                                if (matchString("UserState", "code", 1)) {
                                    apiResponse.code = readInt();
                                }
                                continue;
                            case 100:
                                if (matchString("UserState", "displaymessage", 1)) {
                                    apiResponse.displaymessage = readString();
                                }
                                continue;
                            case 101:
                                if (matchLiteral("UserState", "error", 1)) {
                                    switch (next()) {
                                        case 99:
                                            if (matchString("UserState", "errorcode", 6)) {
                                                apiResponse.errorcode = readInt();
                                            }
                                            continue;
                                        case 109:
                                            if (matchString("UserState", "errormessage", 6)) {
                                                apiResponse.errormessage = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("UserState", "error");
                                            continue;
                                    }
                                }
                                continue;
                            case 109:
                                if (matchString("UserState", "message", 1)) {
                                    apiResponse.message = readString();
                                }
                                continue;
                            case 114:
                                if (matchString("UserState", "revision", 1)) {
                                    apiResponse.revision = readString();
                                }
                                continue;
                            case 115:
                                switch (next()) {
                                    case 116:
                                        if (matchString("UserState", "state", 2)) {
                                            apiResponse.state = readState();
                                        }
                                        continue;
                                    case 117:
                                        if (matchString("UserState", "success", 2)) {
                                            apiResponse.success = readBoolean();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("UserState", "s");
                                        continue;
                                }
                            case 116:
                                switch (next()) {
                                    case 105:
                                        if (matchString("UserState", "time", 2)) {
                                            apiResponse.time = readLong();
                                        }
                                        continue;
                                    case 121:
                                        if (matchString("UserState", "type", 2)) {
                                            apiResponse.type = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("UserState", "t");
                                        continue;
                                }
                            case 117:
                                if (matchString("UserState", "userid", 1)) {
                                    apiResponse.userid = readInt();
                                }
                                continue;
                            default:
                                readKeyTail("UserState", "");
                                continue;
                        }
                    case 125:
                        {
                            next();
                            return apiResponse;
                        }
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private Author2 readAuthor2() throws IOException {
        if (beginObject()) {
            Author2 author2 = new Author2();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        {
                            next();
                            continue;
                        }
                    case 34:
                        {
                            String key = readString();
                            skipSeparators();
                            if (key.equals("authorID")) {
                                author2.authorID = readString();
                                continue;
                            }
                            if (key.equals("authorUsername")) {
                                author2.authorUsername = readString();
                                continue;
                            }
                            if (key.equals("serviceName")) {
                                author2.serviceName = readString();
                                continue;
                            }
                            if (key.equals("authorDisplayName")) {
                                author2.authorDisplayName = readString();
                                continue;
                            }
                            // any other key is kept as a raw value
                            if (author2.extras == null) {
                                author2.extras = new JsonObject();
                            }
                            author2.extras.put(key, readValue());
                            continue;
                        }
                    case 125:
                        {
                            next();
                            return author2;
                        }
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private List<Author2> readAuthorList() throws IOException {
        if (beginArray()) {
            List<Author2> arrayList = new ArrayList<>();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        {
                            next();
                            continue;
                        }
                    case 93:
                        {
                            next();
                            return arrayList;
                        }
                    case 110:
                    case 123:
                        {
                            arrayList.add(readAuthor2());
                            continue;
                        }
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private DataRecord readState() throws IOException {
        DataRecord dataRecord = null;
        if (beginObject()) {
            dataRecord = new DataRecord();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        {
                            next();
                            continue;
                        }
                    case 34:
                        switch (next()) {
                            case 100:
                                if (matchLiteral("UserState$State", "dat", 1)) {
                                    switch (next()) {
                                        case 97:
                                            if (matchString("UserState$State", "data", 4)) {
                                                ItemMetadata itemMetadata;
                                                if (beginObject()) {
                                                    itemMetadata = new ItemMetadata();
                                                    while (true) {
                                                        switch (this.current) {
                                                            case 9:
                                                            case 10:
                                                            case 13:
                                                            case 32:
                                                            case 44:
                                                                {
                                                                    next();
                                                                    continue;
                                                                }
                                                            case 34:
                                                                {
                                                                    String key = readString();
                                                                    skipSeparators();
                                                                    if (key.equals("hiddenURLStrings")) {
                                                                        itemMetadata.hiddenURLStrings = readStringList();
                                                                        continue;
                                                                    }
                                                                    if (key.equals("mutedAuthors")) {
                                                                        itemMetadata.mutedAuthors = readAuthorList();
                                                                        continue;
                                                                    }
                                                                    if (key.equals("tocSections")) {
                                                                        itemMetadata.tocSections = readTocSectionList();
                                                                        continue;
                                                                    }
                                                                    if (key.equals("mutedAuthorsForSectionIdentifiers")) {
                                                                        Map<String, List<Author2>> map;
                                                                        if (beginMap()) {
                                                                            map = new HashMap<>();
                                                                            while (true) {
                                                                                switch (this.current) {
                                                                                    case 9:
                                                                                    case 10:
                                                                                    case 13:
                                                                                    case 32:
                                                                                    case 44:
                                                                                        {
                                                                                            next();
                                                                                            continue;
                                                                                        }
                                                                                    case 34:
                                                                                        {
                                                                                            next();
                                                                                            String sectionId = readStringAt(this.position - 1);
                                                                                            // skip whitespace and the colon before the value
                                                                                            while (this.current == 32 || this.current == 9 || this.current == 13 || this.current == 10
                                                                                                    || this.current == 58) {
                                                                                                next();
                                                                                            }
                                                                                            map.put(sectionId, readAuthorList());
                                                                                            continue;
                                                                                        }
                                                                                    case 125:
                                                                                        {
                                                                                            next();
                                                                                            break;
                                                                                        }
                                                                                    default:
                                                                                        fail();
                                                                                        continue;
                                                                                }
                                                                                break;
                                                                            }
                                                                        } else {
                                                                            map = null;
                                                                        }
                                                                        itemMetadata.mutedAuthorsForSectionIdentifiers = map;
                                                                        continue;
                                                                    }
                                                                    if (key.equals("coverStoriesHidden")) {
                                                                        itemMetadata.coverStoriesHidden = readBoolean();
                                                                        continue;
                                                                    }
                                                                    if (key.equals("pushNotificationSettings")) {
                                                                        itemMetadata.pushNotificationSettings = readMap();
                                                                        continue;
                                                                    }
                                                                    if (key.equals("selectedShareServices")) {
                                                                        itemMetadata.selectedShareServices = readStringList();
                                                                        continue;
                                                                    }
                                                                    if (key.equals("emailsForBugReporting")) {
                                                                        itemMetadata.emailsForBugReporting = readStringList();
                                                                        continue;
                                                                    }
                                                                    if (key.equals("prominenceOverrideType")) {
                                                                        itemMetadata.prominenceOverrideType = readString();
                                                                        continue;
                                                                    }
                                                                    // any other key is kept as a raw value
                                                                    if (itemMetadata.extras == null) {
                                                                        itemMetadata.extras = new JsonObject();
                                                                    }
                                                                    itemMetadata.extras.put(key, readValue());
                                                                    continue;
                                                                }
                                                            case 125:
                                                                {
                                                                    next();
                                                                    break;
                                                                }
                                                            default:
                                                                fail();
                                                                continue;
                                                        }
                                                        break;
                                                    }
                                                } else {
                                                    itemMetadata = null;
                                                }
                                                dataRecord.data = itemMetadata;
                                            }
                                            continue;
                                        case 101:
                                            if (matchString("UserState$State", "dateModified", 4)) {
                                                dataRecord.dateModified = readLong();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("UserState$State", "dat");
                                            continue;
                                    }
                                }
                                continue;
                            case 114:
                                if (matchString("UserState$State", "revision", 1)) {
                                    dataRecord.revision = readString();
                                }
                                continue;
                            case 116:
                                if (matchString("UserState$State", "type", 1)) {
                                    dataRecord.type = readString();
                                }
                                continue;
                            case 117:
                                if (matchString("UserState$State", "unmodified", 1)) {
                                    dataRecord.unmodified = readBoolean();
                                }
                                continue;
                            default:
                                readKeyTail("UserState$State", "");
                                continue;
                        }
                    case 125:
                        {
                            next();
                            return dataRecord;
                        }
                    default:
                        fail();
                        continue;
                }
            }
        }
        return dataRecord;
    }

    public final AccountMeta readAccountMeta() throws IOException {
        if (beginObject()) {
            AccountMeta accountMeta = new AccountMeta();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        {
                            next();
                            continue;
                        }
                    case 34:
                        switch (next()) {
                            case 105:
                                if (matchString("Account$Meta", "isReadLaterService", 1)) {
                                    accountMeta.isReadLaterService = readBoolean();
                                }
                                continue;
                            case 115:
                                if (matchString("Account$Meta", "selectedShareTargets", 1)) {
                                    accountMeta.selectedShareTargets = readMap();
                                }
                                continue;
                            default:
                                readKeyTail("Account$Meta", "");
                                continue;
                        }
                    case 125:
                        {
                            next();
                            return accountMeta;
                        }
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    public final SectionInfo readSectionMeta() throws IOException {
        if (beginObject()) {
            SectionInfo sectionInfo = new SectionInfo();
            while (true) {
                switch (this.current) {
                    case 9:
                    case 10:
                    case 13:
                    case 32:
                    case 44:
                        {
                            next();
                            continue;
                        }
                    case 34:
                        switch (next()) {
                            case 99:
                                if (matchString("Section$Meta", "campaignTarget", 1)) {
                                    sectionInfo.campaignTarget = readString();
                                }
                                continue;
                            case 101:
                                if (matchString("Section$Meta", "ecommerceCheckoutURL", 1)) {
                                    sectionInfo.ecommerceCheckoutURL = readString();
                                }
                                continue;
                            case 102:
                                if (matchString("Section$Meta", "feedType", 1)) {
                                    sectionInfo.feedType = readString();
                                }
                                continue;
                            case 105:
                                if (matchLiteral("Section$Meta", "is", 1)) {
                                    switch (next()) {
                                        case 80:
                                            if (matchString("Section$Meta", "isPlaceHolder", 3)) {
                                                sectionInfo.isPlaceHolder = readBoolean();
                                            }
                                            continue;
                                        case 85:
                                            if (matchString("Section$Meta", "isUnreadMode", 3)) {
                                                sectionInfo.isUnreadMode = readBoolean();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("Section$Meta", "is");
                                            continue;
                                    }
                                }
                                continue;
                            case 110:
                                if (matchString("Section$Meta", "noItemsText", 1)) {
                                    sectionInfo.noItemsText = readString();
                                }
                                continue;
                            case 112:
                                if (matchString("Section$Meta", "partnerId", 1)) {
                                    sectionInfo.partnerId = readString();
                                }
                                continue;
                            case 115:
                                if (matchString("Section$Meta", "sidebarGroups", 1)) {
                                    sectionInfo.sidebarGroups = readSidebarGroups();
                                }
                                continue;
                            default:
                                readKeyTail("Section$Meta", "");
                                continue;
                        }
                    case 125:
                        {
                            next();
                            return sectionInfo;
                        }
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }
}
