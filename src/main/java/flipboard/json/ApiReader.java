package flipboard.json;

import flipboard.model.FeedArticle;
import flipboard.model.AccountInfo;
import flipboard.model.AlsoFlippedResult;
import flipboard.model.ApiResponse;
import flipboard.model.AppConfig;
import flipboard.model.Invite;
import flipboard.model.Author2;
import flipboard.model.Author3;
import flipboard.model.Author;
import flipboard.model.Brick;
import flipboard.model.Category;
import flipboard.model.Coachmark;
import flipboard.model.Comment;
import flipboard.model.CommentaryItem;
import flipboard.model.CommentaryResult;
import flipboard.model.Condition;
import flipboard.model.ConditionalFirstLaunchSection;
import flipboard.model.ConfigBrick;
import flipboard.model.ConfigEdition;
import flipboard.model.ConfigFolder;
import flipboard.model.ConfigServiceSetting;
import flipboard.model.ContentBlob;
import flipboard.model.ContentGuideConfig;
import flipboard.model.Cookie;
import flipboard.model.Counter;
import flipboard.model.DataRecord;
import flipboard.model.DeviceFilter;
import flipboard.model.ExampleSet;
import flipboard.model.Feed;
import flipboard.model.FeedGroup;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItem3;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemSummary;
import flipboard.model.FeedSection;
import flipboard.model.FeedStats;
import flipboard.model.FirstLaunchConfig;
import flipboard.model.Flip;
import flipboard.model.Hints;
import flipboard.model.ImageData;
import flipboard.model.ImageRef;
import flipboard.model.ImageSet;
import flipboard.model.ImageVariant;
import flipboard.model.ItemContainer;
import flipboard.model.ConfigSection;
import flipboard.model.ItemGroup;
import flipboard.model.ItemMetadata;
import flipboard.model.Link;
import flipboard.model.MagazineItem;
import flipboard.model.Metadata;
import flipboard.model.NodePair;
import flipboard.model.PageEdges;
import flipboard.model.PageLayout;
import flipboard.model.PageboxLayout;
import flipboard.model.PhotoSet;
import flipboard.model.Place;
import flipboard.model.PopularSearches;
import flipboard.model.MagazineCategory;
import flipboard.model.Response;
import flipboard.model.SectionGroup;
import flipboard.model.ServiceConfig;
import flipboard.model.ServiceList;
import flipboard.model.TemplateMap;
import flipboard.model.Topic;
import flipboard.model.TopicGroup;
import flipboard.model.TreeNode;
import flipboard.model.UserCovers;
import flipboard.service.AccountMeta;
import flipboard.service.SectionInfo;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApiReader extends JsonReader {

	public ApiReader(InputStream is) throws IOException {
		this(readAll(is));
	}

	public ApiReader(String json) throws EOFException, UnsupportedEncodingException {
		this(json.getBytes("utf-8"));
	}

	public ApiReader(byte[] bytes) throws EOFException {
		this(bytes, 0, bytes.length);
	}

    public ApiReader(byte[] bytes, int offset, int length) throws EOFException {
        super(bytes, offset, length);
    }

    // Recognises frequent string values directly and falls back to a generic slice otherwise.
    @Override
    public final String readString() throws IOException {
        if (current == 'n') {
            readNull();
            return null;
        } else if (current != '"') {
            fail();
        }
        int from = pos;
        switch (next()) {
        case '"':
            next();
            return "";
        case 'a':
            switch (next()) {
            case 'r':
                if (next() == 't' && next() == 'i' && next() == 'c' && next() == 'l' && next() == 'e' && next() == '"') {
                    next();
                    return "article";
                }
                break;
            case 'u':
                if (next() == 't' && next() == 'h' && next() == 'o' && next() == 'r' && next() == '"') {
                    next();
                    return "author";
                }
                break;
            case 'l':
                if (next() == 'b' && next() == 'u' && next() == 'm' && next() == '"') {
                    next();
                    return "album";
                }
                break;
            }
            break;
        case 'i':
            switch (next()) {
            case 'd':
                if (next() == '"') {
                    next();
                    return "id";
                }
                break;
            case 'n':
                if (next() == 's' && next() == 't' && next() == 'a' && next() == 'g' && next() == 'r' &&
                        next() == 'a' && next() == 'm' && next() == '"')
                {
                    next();
                    return "instagram";
                }
                break;
            case 'm':
                if (next() == 'a' && next() == 'g' && next() == 'e' && next() == '"') {
                    next();
                    return "image";
                }
            }
            break;
        case 'g':
            if (next() == 'o' && next() == 'o' && next() == 'g' && next() == 'l' && next() == 'e' && next() == 'r' &&
                    next() == 'e' && next() == 'a' && next() == 'd' && next() == 'e' && next() == 'r' && next() == '"')
            {
                next();
                return "googlereader";
            }
            break;
        case 'e':
            if (next() == 'n' && next() == '"') {
                next();
                return "en";
            }
            break;
        case 'f':
            switch (next()) {
            case 'l':
                switch (next()) {
                case 'i':
                    switch (next()) {
                    case 'c':
                        if (next() == 'k' && next() == 'r' && next() == '"') {
                            next();
                            return "flickr";
                        }
                        break;
                    case 'p':
                        if (next() == 'b' && next() == 'o' && next() == 'a' && next() == 'r' && next() == 'd' &&
                                next() == '"')
                        {
                            next();
                            return "flipboard";
                        }
                        break;
                    }
                }
                break;
            case 'a':
                if (next() == 'c' && next() == 'e' && next() == 'b' && next() == 'o' && next() == 'o' &&
                        next() == 'k' && next() == '"')
                {
                    next();
                    return "facebook";
                }
                break;
            }
            break;
        case 's':
            if (next() == 't' && next() == 'a' && next() == 't' && next() == 'u' && next() == 's' && next() == '"') {
                next();
                return "status";
            }
            break;
        case 'm':
            if (next() == 'e' && next() == 't' && next() == 'a' && next() == 'd' && next() == 'a' && next() == 't' &&
                    next() == 'a' && next() == '"')
            {
                next();
                return "metadata";
            }
            break;
        case 'p':
            if (next() == 'o' && next() == 's' && next() == 't' && next() == '"') {
                next();
                return "post";
            }
            break;
        case 't':
            if (next() == 'w' && next() == 'i' && next() == 't' && next() == 't' && next() == 'e' && next() == 'r' &&
                    next() == '"')
            {
                next();
                return "twitter";
            }
            break;
        case 'v':
            if (next() == 'i' && next() == 'd' && next() == 'e' && next() == 'o' && next() == '"') {
                next();
                return "video";
            }
            break;
        case 'u':
            switch (next()) {
            case 'r':
                if (next() == 'l' && next() == '"') {
                    next();
                    return "url";
                }
                break;
            case 's':
                if (next() == 'e' && next() == 'r' && next() == '"') {
                    next();
                    return "user";
                }
                break;
            }
            break;
        case 'n':
            if (next() == 'a' && next() == 'm' && next() == 'e' && next() == '"') {
                next();
                return "name";
            }
            break;
        }
        return super.readStringSlice(from);
    }

    public final PhotoSet readAd() throws IOException {
		if (!beginObject()) return null;

        PhotoSet ad = new PhotoSet();
        while (true) {
			switch (current) {
			case '}':
                next();
                return ad;
			case '"':
				switch (next()) {
				case 'a':
					switch (next()) {
					case 'd':
						if (matchString("Ad", "ad_type", 2)) ad.url = readString();
						break;
					case 's':
						if (matchString("Ad", "assets", 2)) {
							List<TopicGroup> assets = null;
							if (beginArray()) {
								assets = new ArrayList<>();
								while (true) {
									switch (current) {
									case ']':
										next();
										break;
									case ',':
									case ' ':
									case '\n':
									case '\r':
									case '\t':
										next();
										continue;
									case 'n':
									case '{':
										TopicGroup asset = readAdAsset();
										assets.add(asset);
										continue;
									default:
										fail();
										continue;
									}
									break;
								}
							}
							ad.variants = assets;
						}
						break;
					default:
						readKeyTail("Ad", "a");
					}
					break;
				case 'm':
					if (matchString("Ad", "min_pages_before_shown", 1)) ad.selectedIndex = readInt();
					break;
				case 'i':
					if (matchLiteral("Ad", "impression_", 1)) {
						switch (next()) {
						case 't':
							if (matchString("Ad", "impression_tracking_urls", 12)) ad.categories = readStringList();
							break;
						case 'v':
							if (matchString("Ad", "impression_value", 12)) ad.caption = readString();
							break;
						default:
							readKeyTail("Ad", "impression_");
						}
					}
					break;
				case 'c':
					if (matchString("Ad", "click_tracking_urls", 1)) ad.tags = readStringList();
					break;
				default:
					readKeyTail("Ad", "");
				}
				break;
			case ',':
			case ' ':
			case '\n':
			case '\r':
			case '\t':
				next();
				break;
			default:
				fail();
			}
		}
	}

	private TopicGroup readAdAsset() throws IOException {
		if (!beginObject()) return null;
		TopicGroup asset = new TopicGroup();
		while (true) {
			switch (current) {
			case '}':
				next();
				return asset;
			case '"':
				switch (next()) {
				case 'h':
					switch (next()) {
					case 'e':
						if (matchString("Ad$Asset", "height", 2)) asset.pageCount = readInt();
						break;
					case 'o':
						if (matchString("Ad$Asset", "hot_spots", 2)) {
							List<Topic> hotSpots = null;
							if (beginArray()) {
								hotSpots = new ArrayList<>();
								while (true) {
									switch (current) {
									case ']':
										next();
										break;
									case ',':
									case ' ':
									case '\n':
									case '\r':
									case '\t':
										next();
										continue;
									case 'n':
									case '{':
										Topic hotSpot = readAdHotSpot();
										hotSpots.add(hotSpot);
										continue;
									default:
										fail();
										continue;
									}
									break;
								}
							}
							asset.topics = hotSpots;
						}
						break;
					default:
						readKeyTail("Ad$Asset", "h");
					}
					break;
				case 'w':
					if (matchString("Ad$Asset", "width", 1)) asset.offset = readInt();
					break;
				case 'u':
					if (matchString("Ad$Asset", "url", 1)) asset.name = readString();
					break;
				case 's':
					if (matchString("Ad$Asset", "safe_zone", 1)) asset.limit = readInt();
					break;
				default:
					readKeyTail("Ad$Asset", "");
				}
				break;
			case ',':
			case ' ':
			case '\n':
			case '\r':
			case '\t':
				next();
				break;
			default:
				fail();
			}
		}
	}

    private Topic readAdHotSpot() throws IOException {
		if (!beginObject()) return null;
		Topic hotSpot = new Topic();
		while (true) {
			switch (current) {
			case '}':
				next();
				return hotSpot;
			case '"':
				switch (next()) {
                case 'c':
                    if (matchLiteral("Ad$HotSpot", "click_", 1)) {
                        switch (next()) {
                        case 'u':
                            if (matchString("Ad$HotSpot", "click_url", 7)) hotSpot.slug = readString();
                            break;
                        case 'v':
                            if (matchString("Ad$HotSpot", "click_value", 7)) hotSpot.label = readString();
                            break;
                        default:
                            readKeyTail("Ad$HotSpot", "click_");
                        }
                    }
                    break;
                case 'y':
                    if (matchString("Ad$HotSpot", "y", 1)) hotSpot.level = readInt();
                    break;
                case 'x':
                    if (matchString("Ad$HotSpot", "x", 1)) hotSpot.sortIndex = readInt();
                    break;
                case 'w':
                    if (matchString("Ad$HotSpot", "width", 1)) hotSpot.count = readInt();
                    break;
                case 'i':
                    if (matchString("Ad$HotSpot", "id", 1)) hotSpot.name = readString();
                    break;
                case 'h':
                    if (matchString("Ad$HotSpot", "height", 1)) hotSpot.position = readInt();
                    break;
				default:
					readKeyTail("Ad$HotSpot", "");
				}
				break;
			case ',':
			case ' ':
			case '\n':
			case '\r':
			case '\t':
				next();
				break;
			default:
				fail();
			}
		}
	}

    public final AlsoFlippedResult readAlsoFlippedResult() throws IOException {
        if (!beginObject()) return null;
        AlsoFlippedResult alsoFlippedResult = new AlsoFlippedResult();
        while (true) {
            switch (current) {
            case '}':
                next();
                return alsoFlippedResult;
            case '"':
                switch (next()) {
                case 's':
                    if (matchString("AlsoFlippedResult", "success", 1)) alsoFlippedResult.success = readBoolean();
                    break;
                case 'm':
                    if (matchString("AlsoFlippedResult", "message", 1)) alsoFlippedResult.message = readString();
                    break;
                case 'c':
                    if (matchString("AlsoFlippedResult", "code", 1)) alsoFlippedResult.code = readInt();
                    break;
                case 'd':
                    if (matchString("AlsoFlippedResult", "displaymessage", 1)) alsoFlippedResult.displayMessage = readString();
                    break;
                case 't':
                    if (matchString("AlsoFlippedResult", "time", 1)) alsoFlippedResult.time = readLong();
                    break;
                case 'e':
                    if (matchLiteral("AlsoFlippedResult", "error", 1)) {
                        switch (next()) {
                        case 'c':
                            if (matchString("AlsoFlippedResult", "errorcode", 6)) alsoFlippedResult.errorCode = readInt();
                            break;
                        case 'm':
                            if (matchString("AlsoFlippedResult", "errormessage", 6)) alsoFlippedResult.errorMessage = readString();
                            break;
                        default:
                            readKeyTail("AlsoFlippedResult", "error");
                        }
                    }
                    break;
                case 'r':
                    if (matchString("AlsoFlippedResult", "results", 1)) alsoFlippedResult.items = readFeedItems();
                    break;
                default:
                    readKeyTail("AlsoFlippedResult", "");
                }
                break;
            case ',':
            case ' ':
            case '\n':
            case '\r':
            case '\t':
                next();
                break;
            default:
                fail();
            }
        }
    }

    private Author3 readAuthor() throws IOException {
		if (!beginObject()) return null;
		Author3 author = new Author3();
		while (true) {
			switch (current) {
			case '}':
				next();
				return author;
			case '"':
				switch (next()) {
				case 's':
					if (matchString("Author", "service", 1)) author.service = readString();
					break;
				case 'u':
					if (matchString("Author", "userid", 1)) author.userId = readString();
					break;
				case 'a':
					if (matchLiteral("Author", "author", 1)) {
						switch (next()) {
						case 'U':
							switch (next()) {
							case 's':
								if (matchString("Author", "authorUsername", 8)) author.username = readString();
								break;
							case 'R':
								if (matchString("Author", "authorURL", 8)) author.url = readString();
								break;
							default:
								readKeyTail("Author", "authorU");
							}
							break;
						case 'I':
							if (matchString("Author", "authorImage", 7)) author.image = parseImage();
							break;
						case 'D':
							switch (next()) {
							case 'i':
								if (matchString("Author", "authorDisplayName", 8)) author.name = readString();
								break;
							case 'e':
								if (matchString("Author", "authorDescription", 8)) author.description = readString();
								break;
							default:
								readKeyTail("Author", "authorD");
							}
							break;
						default:
							readKeyTail("Author", "author");
						}
					}
					break;
				default:
					readKeyTail("Author", "");
				}
				break;
			case ',':
			case ' ':
			case '\n':
			case '\r':
			case '\t':
				next();
				break;
			default:
				fail();
			}
		}
	}

	public final CommentaryResult readCommentaryResult() throws IOException {
		if (!beginObject()) return null;
		CommentaryResult commentaryResult = new CommentaryResult();
		while (true) {
			switch (current) {
			case '}':
				next();
				return commentaryResult;
			case '"':
				switch (next()) {
				case 's':
					if (matchString("CommentaryResult", "success", 1)) commentaryResult.success = readBoolean();
					break;
				case 't':
					if (matchString("CommentaryResult", "time", 1)) commentaryResult.time = readLong();
					break;
				case 'm':
					if (matchString("CommentaryResult", "message", 1)) commentaryResult.message = readString();
					break;
				case 'i':
					if (matchString("CommentaryResult", "items", 1)) {
						List<CommentaryItem> items = null;
						if (beginArray()) {
							items = new ArrayList<>();
							while (true) {
								switch (current) {
								case ']':
									next();
									break;
								case ',':
								case ' ':
								case '\n':
								case '\r':
								case '\t':
									next();
									continue;
								case 'n':
								case '{':
									CommentaryItem item = readCommentaryItem();
									items.add(item);
									continue;
								default:
									fail();
									continue;
								}
								break;
							}
						}
						commentaryResult.items = items;
					}
					break;
				case 'e':
					if (matchLiteral("CommentaryResult", "error", 1)) {
						switch (next()) {
						case 'c':
							if (matchString("CommentaryResult", "errorcode", 6)) commentaryResult.errorCode = readInt();
							break;
						case 'm':
							if (matchString("CommentaryResult", "errormessage", 6)) commentaryResult.errorMessage = readString();
							break;
						default:
							readKeyTail("CommentaryResult", "error");
						}
					}
					break;
				case 'c':
					if (matchString("CommentaryResult", "code", 1)) commentaryResult.code = readInt();
					break;
				case 'd':
					if (matchString("CommentaryResult", "displaymessage", 1)) commentaryResult.displayMessage = readString();
					break;
				default:
					readKeyTail("CommentaryResult", "");
				}
				break;
			case ',':
			case ' ':
			case '\n':
			case '\r':
			case '\t':
				next();
				break;
			default:
				fail();
			}
		}
	}

// Streaming readers that pick the target field by matching the key one character at a time.

    public final CommentaryItem readCommentaryItem() throws IOException {
        if (beginObject()) {
            CommentaryItem commentaryItem = CommentaryItem.create();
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

                                    commentaryItem.timestamp = readLong();

                                }
                                break;
                            case 109:
                                if (matchString("CommentaryResult$Item", "metrics", 1)) {

                                    commentaryItem.tags = readStringList();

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

                                            commentaryItem.items = readFeedItems();

                                        }
                                        break;
                                    default:
                                        readKeyTail("CommentaryResult$Item", "i");
                                        break;
                                }

                                break;
                            case 103:
                                if (matchString("CommentaryResult$Item", "genericCount", 1)) {

                                    commentaryItem.otherCount = readInt();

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

                                                            commentaryItem.comments = readCommentaryList();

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

                                                    item.summaries = readFeedSectionLinks();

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

                                    item.createdAt = readLong();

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

                                    item.userId = readString();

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

    /** A magazine's contributors: commentary entries whose title is their author's display name. */
    public final List<Comment> readList() throws IOException {
        List<Comment> contributors = readCommentaryList();
        if (contributors != null) {
            for (Comment contributor : contributors) {
                contributor.title = contributor.authorDisplayName;
            }
        }
        return contributors;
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
                                    result.position = readInt();
                                }
                                break;
                            case 115:
                                if (matchString("ConditionalSection", "section", 1)) {
                                    result.category = readFirstRunSection();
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

                                                                deviceFilter.models = readStringList();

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
                                    result.filter = deviceFilter;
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

                                            result.item = readSection();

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
                                                                result.showAttribution = readBoolean();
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

                                    result.columns = readInt();

                                }
                                break;
                            case 104:
                                if (matchString("ConfigBrick", "height", 1)) {

                                    result.height = readInt();

                                }
                                break;
                            case 105:
                                if (matchString("ConfigBrick", "imageURL", 1)) {

                                    result.imageSource = readString();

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
                                    contentGuide.folders = readConfigFolders();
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

                                    edition.name = readString();

                                }
                                break;
                            case 99:
                                if (matchString("ConfigEdition", "currentEdition", 1)) {

                                    edition.selected = readBoolean();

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
                                    result.categories = readFirstRunSections();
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
                                            folder.items = readSections();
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
                                    folder.folderId = readString();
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

// Keys are matched character by character: each switch picks a branch on the next
// character of the key, and the match calls check the rest of the expected name.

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
                            o.weight = readFloat();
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
                                o.backgroundDim = readFloat();
                            }
                            continue;
                        case 'u':
                            if (matchString("ConfigHints$Hint", "bubbleDistance", 2)) {
                                o.bubbleOffset = readFloat();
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
                                        o.styleA = readString();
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
                                        o.includeTags = readStringList();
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
                                    o.styleC = readString();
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
                                    o.styleB = readString();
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
                                o.styleD = readString();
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
                            o.hideArrow = readBoolean();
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
                                        o.pulseAlpha = readFloat();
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
                                o.delay = readFloat();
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
                            o.exampleSets = null;
                            if (beginArray()) {
                                List<ExampleSet> a = o.exampleSets = new ArrayList<ExampleSet>();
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

    private ConfigSection readSection () throws IOException {
        if (beginObject()) {
            ConfigSection o = new ConfigSection();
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
                                        o.imageUrl = readString();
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

    private List<ConfigSection> readSections () throws IOException {
        if (beginArray()) {
            List<ConfigSection> a = new ArrayList<ConfigSection>();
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

    private ServiceConfig readConfigService() throws IOException {
        if (beginObject()) {
            ServiceConfig config = new ServiceConfig();
            LOOP: while (true) {
                switch (current) {
                case 34: /* " */
                    switch (next()) {
                    case 97: /* a */
                        if (matchLiteral("ConfigService", "authentication", 1)) {
                            switch (next()) {
                            case 68: /* D */
                                if (matchLiteral("ConfigService", "authenticationDomainURL", 15)) {
                                    switch (next()) {
                                    case 34: /* " */ if (readStringStart()) config.authenticationDomainUrl = readString(); continue;
                                    case 115: /* s */ if (matchString("ConfigService", "authenticationDomainURLs", 24)) config.authenticationDomainUrls = readStringList(); continue;
                                    default: readKeyTail("ConfigService", "authenticationDomainURL"); continue;
                                    }
                                } else continue;
                            case 69: /* E */
                                switch (next()) {
                                case 110: /* n */ if (matchString("ConfigService", "authenticationEndPoint", 16)) config.authenticationEndPoint = readString(); continue;
                                case 120: /* x */ if (matchString("ConfigService", "authenticationExternalURLs", 16)) config.authenticationExternalUrls = readStringList(); continue;
                                default: readKeyTail("ConfigService", "authenticationE"); continue;
                                }
                            case 77: /* M */ if (matchString("ConfigService", "authenticationMode", 15)) config.authenticationMode = readString(); continue;
                            case 85: /* U */ if (matchString("ConfigService", "authenticationUserNameKey", 15)) config.authenticationUserNameKey = readString(); continue;
                            default: readKeyTail("ConfigService", "authentication"); continue;
                            }
                        } else continue;
                    case 99: /* c */
                        switch (next()) {
                        case 111: /* o */ if (matchString("ConfigService", "contentDomainURLs", 2)) config.tags = readStringList(); continue;
                        case 97: /* a */
                            switch (next()) {
                            case 108: /* l */
                                if (matchLiteral("ConfigService", "callToAction", 3)) {
                                    switch (next()) {
                                    case 66: /* B */
                                        if (matchLiteral("ConfigService", "callToActionButton", 13)) {
                                            switch (next()) {
                                            case 76: /* L */
                                                if (matchLiteral("ConfigService", "callToActionButtonLinkForNon", 19)) {
                                                    switch (next()) {
                                                    case 83: /* S */
                                                        if (matchLiteral("ConfigService", "callToActionButtonLinkForNonSubscriber", 29)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionButtonLinkForNonSubscriberNoSub", 39)) config.muteOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.muteOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionButtonLinkForNonSubscriber"); continue;
                                                            }
                                                        } else continue;
                                                    case 65: /* A */
                                                        if (matchLiteral("ConfigService", "callToActionButtonLinkForNonAuthenticated", 29)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionButtonLinkForNonAuthenticatedNoSub", 42)) config.unblockOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.unblockOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionButtonLinkForNonAuthenticated"); continue;
                                                            }
                                                        } else continue;
                                                    default: readKeyTail("ConfigService", "callToActionButtonLinkForNon"); continue;
                                                    }
                                                } else continue;
                                            case 84: /* T */
                                                if (matchLiteral("ConfigService", "callToActionButtonTitleForNon", 19)) {
                                                    switch (next()) {
                                                    case 83: /* S */
                                                        if (matchLiteral("ConfigService", "callToActionButtonTitleForNonSubscriber", 30)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionButtonTitleForNonSubscriberNoSub", 40)) config.blockOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.blockOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionButtonTitleForNonSubscriber"); continue;
                                                            }
                                                        } else continue;
                                                    case 65: /* A */
                                                        if (matchLiteral("ConfigService", "callToActionButtonTitleForNonAuthenticated", 30)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionButtonTitleForNonAuthenticatedNoSub", 43)) config.followOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.followOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionButtonTitleForNonAuthenticated"); continue;
                                                            }
                                                        } else continue;
                                                    default: readKeyTail("ConfigService", "callToActionButtonTitleForNon"); continue;
                                                    }
                                                } else continue;
                                            default: readKeyTail("ConfigService", "callToActionButton"); continue;
                                            }
                                        } else continue;
                                    case 76: /* L */
                                        if (matchLiteral("ConfigService", "callToActionLeadPrompt", 13)) {
                                            switch (next()) {
                                            case 83: /* S */
                                                switch (next()) {
                                                case 105: /* i */
                                                    if (matchLiteral("ConfigService", "callToActionLeadPromptSignIn", 24)) {
                                                        switch (next()) {
                                                        case 66: /* B */
                                                            if (matchLiteral("ConfigService", "callToActionLeadPromptSignInBoldSubstring", 29)) {
                                                                switch (next()) {
                                                                case 78: /* N */ if (matchString("ConfigService", "callToActionLeadPromptSignInBoldSubstringNoSub", 42)) config.replyOff = readString(); continue;
                                                                case 34: /* " */ if (readStringStart()) config.replyOn = readString(); continue;
                                                                default: readKeyTail("ConfigService", "callToActionLeadPromptSignInBoldSubstring"); continue;
                                                                }
                                                            } else continue;
                                                        case 78: /* N */ if (matchString("ConfigService", "callToActionLeadPromptSignInNoSub", 29)) config.shareOff = readString(); continue;
                                                        case 34: /* " */ if (readStringStart()) config.shareOn = readString(); continue;
                                                        default: readKeyTail("ConfigService", "callToActionLeadPromptSignIn"); continue;
                                                        }
                                                    } else continue;
                                                case 117: /* u */
                                                    if (matchLiteral("ConfigService", "callToActionLeadPromptSubscribe", 24)) {
                                                        switch (next()) {
                                                        case 66: /* B */
                                                            if (matchLiteral("ConfigService", "callToActionLeadPromptSubscribeBoldSubstring", 32)) {
                                                                switch (next()) {
                                                                case 78: /* N */ if (matchString("ConfigService", "callToActionLeadPromptSubscribeBoldSubstringNoSub", 45)) config.mentionOff = readString(); continue;
                                                                case 34: /* " */ if (readStringStart()) config.mentionOn = readString(); continue;
                                                                default: readKeyTail("ConfigService", "callToActionLeadPromptSubscribeBoldSubstring"); continue;
                                                                }
                                                            } else continue;
                                                        case 78: /* N */ if (matchString("ConfigService", "callToActionLeadPromptSubscribeNoSub", 32)) config.deleteOff = readString(); continue;
                                                        case 34: /* " */ if (readStringStart()) config.deleteOn = readString(); continue;
                                                        default: readKeyTail("ConfigService", "callToActionLeadPromptSubscribe"); continue;
                                                        }
                                                    } else continue;
                                                default: readKeyTail("ConfigService", "callToActionLeadPromptS"); continue;
                                                }
                                            case 85: /* U */
                                                if (matchLiteral("ConfigService", "callToActionLeadPromptUpgrade", 23)) {
                                                    switch (next()) {
                                                    case 66: /* B */
                                                        if (matchLiteral("ConfigService", "callToActionLeadPromptUpgradeBoldSubstring", 30)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionLeadPromptUpgradeBoldSubstringNoSub", 43)) config.favoriteOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.favoriteOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionLeadPromptUpgradeBoldSubstring"); continue;
                                                            }
                                                        } else continue;
                                                    case 78: /* N */ if (matchString("ConfigService", "callToActionLeadPromptUpgradeNoSub", 30)) config.retweetOff = readString(); continue;
                                                    case 34: /* " */ if (readStringStart()) config.retweetOn = readString(); continue;
                                                    default: readKeyTail("ConfigService", "callToActionLeadPromptUpgrade"); continue;
                                                    }
                                                } else continue;
                                            case 87: /* W */
                                                if (matchLiteral("ConfigService", "callToActionLeadPromptWantFullAccess", 23)) {
                                                    switch (next()) {
                                                    case 66: /* B */ if (matchString("ConfigService", "callToActionLeadPromptWantFullAccessBoldSubstring", 37)) config.logoutLabel = readString(); continue;
                                                    case 34: /* " */ if (readStringStart()) config.loginLabel = readString(); continue;
                                                    default: readKeyTail("ConfigService", "callToActionLeadPromptWantFullAccess"); continue;
                                                    }
                                                } else continue;
                                            default: readKeyTail("ConfigService", "callToActionLeadPrompt"); continue;
                                            }
                                        } else continue;
                                    case 83: /* S */
                                        if (matchLiteral("ConfigService", "callToActionSubscribePromptFor", 13)) {
                                            switch (next()) {
                                            case 83: /* S */
                                                if (matchLiteral("ConfigService", "callToActionSubscribePromptForSmartphone", 31)) {
                                                    switch (next()) {
                                                    case 65: /* A */
                                                        if (matchLiteral("ConfigService", "callToActionSubscribePromptForSmartphoneAuthenticated", 41)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionSubscribePromptForSmartphoneAuthenticatedNoSub", 54)) config.abuseOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.abuseOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionSubscribePromptForSmartphoneAuthenticated"); continue;
                                                            }
                                                        } else continue;
                                                    case 78: /* N */
                                                        if (matchLiteral("ConfigService", "callToActionSubscribePromptForSmartphoneNonAuthenticated", 41)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionSubscribePromptForSmartphoneNonAuthenticatedNoSub", 57)) config.reportOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.reportOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionSubscribePromptForSmartphoneNonAuthenticated"); continue;
                                                            }
                                                        } else continue;
                                                    default: readKeyTail("ConfigService", "callToActionSubscribePromptForSmartphone"); continue;
                                                    }
                                                } else continue;
                                            case 84: /* T */
                                                if (matchLiteral("ConfigService", "callToActionSubscribePromptForTablet", 31)) {
                                                    switch (next()) {
                                                    case 65: /* A */
                                                        if (matchLiteral("ConfigService", "callToActionSubscribePromptForTabletAuthenticated", 37)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionSubscribePromptForTabletAuthenticatedNoSub", 50)) config.spamOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.spamOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionSubscribePromptForTabletAuthenticated"); continue;
                                                            }
                                                        } else continue;
                                                    case 78: /* N */
                                                        if (matchLiteral("ConfigService", "callToActionSubscribePromptForTabletNonAuthenticated", 37)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionSubscribePromptForTabletNonAuthenticatedNoSub", 53)) config.unmuteOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.unmuteOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionSubscribePromptForTabletNonAuthenticated"); continue;
                                                            }
                                                        } else continue;
                                                    default: readKeyTail("ConfigService", "callToActionSubscribePromptForTablet"); continue;
                                                    }
                                                } else continue;
                                            default: readKeyTail("ConfigService", "callToActionSubscribePromptFor"); continue;
                                            }
                                        } else continue;
                                    case 85: /* U */
                                        if (matchLiteral("ConfigService", "callToActionUpgradePromptFor", 13)) {
                                            switch (next()) {
                                            case 83: /* S */
                                                if (matchLiteral("ConfigService", "callToActionUpgradePromptForSmartphone", 29)) {
                                                    switch (next()) {
                                                    case 78: /* N */ if (matchString("ConfigService", "callToActionUpgradePromptForSmartphoneNoSub", 39)) config.pinOff = readString(); continue;
                                                    case 34: /* " */ if (readStringStart()) config.pinOn = readString(); continue;
                                                    default: readKeyTail("ConfigService", "callToActionUpgradePromptForSmartphone"); continue;
                                                    }
                                                } else continue;
                                            case 84: /* T */
                                                if (matchLiteral("ConfigService", "callToActionUpgradePromptForTablet", 29)) {
                                                    switch (next()) {
                                                    case 78: /* N */ if (matchString("ConfigService", "callToActionUpgradePromptForTabletNoSub", 35)) config.promoteOff = readString(); continue;
                                                    case 34: /* " */ if (readStringStart()) config.promoteOn = readString(); continue;
                                                    default: readKeyTail("ConfigService", "callToActionUpgradePromptForTablet"); continue;
                                                    }
                                                } else continue;
                                            default: readKeyTail("ConfigService", "callToActionUpgradePromptFor"); continue;
                                            }
                                        } else continue;
                                    default: readKeyTail("ConfigService", "callToAction"); continue;
                                    }
                                } else continue;
                            case 110: /* n */
                                switch (next()) {
                                case 67: /* C */ if (matchString("ConfigService", "canCompose", 4)) config.canCompose = readBoolean(); continue;
                                case 83: /* S */
                                    if (matchLiteral("ConfigService", "canSh", 4)) {
                                        switch (next()) {
                                        case 111: /* o */ if (matchString("ConfigService", "canShowAuthorSection", 6)) config.visible = readBoolean(); continue;
                                        case 97: /* a */ if (matchString("ConfigService", "canShare", 6)) config.enabled = readBoolean(); continue;
                                        default: readKeyTail("ConfigService", "canSh"); continue;
                                        }
                                    } else continue;
                                case 82: /* R */ if (matchString("ConfigService", "canRead", 4)) config.isActive = readBoolean(); continue;
                                default: readKeyTail("ConfigService", "can"); continue;
                                }
                            default: readKeyTail("ConfigService", "ca"); continue;
                            }
                        default: readKeyTail("ConfigService", "c"); continue;
                        }
                    case 100: /* d */
                        switch (next()) {
                        case 101: /* e */
                            switch (next()) {
                            case 102: /* f */ if (matchString("ConfigService", "defaultShareTextEnabled", 3)) config.collapsible = readBoolean(); continue;
                            case 115: /* s */ if (matchString("ConfigService", "description", 3)) config.descriptionString = readString(); continue;
                            default: readKeyTail("ConfigService", "de"); continue;
                            }
                        case 105: /* i */
                            if (matchLiteral("ConfigService", "display", 2)) {
                                switch (next()) {
                                case 85: /* U */ if (matchString("ConfigService", "displayUserNameInAvatarPopOver", 8)) config.hidden = readBoolean(); continue;
                                case 78: /* N */ if (matchString("ConfigService", "displayNameKey", 8)) config.displayNameKey = readString(); continue;
                                default: readKeyTail("ConfigService", "display"); continue;
                                }
                            } else continue;
                        default: readKeyTail("ConfigService", "d"); continue;
                        }
                    case 102: /* f */
                        if (matchLiteral("ConfigService", "followA", 1)) {
                            switch (next()) {
                            case 108: /* l */
                                if (matchLiteral("ConfigService", "followAlertTitle", 8)) {
                                    switch (next()) {
                                    case 75: /* K */ if (matchString("ConfigService", "followAlertTitleKey", 17)) config.followAlertTitleKey = readString(); continue;
                                    case 34: /* " */ if (readStringStart()) config.replyFormat = readString(); continue;
                                    default: readKeyTail("ConfigService", "followAlertTitle"); continue;
                                    }
                                } else continue;
                            case 99: /* c */ if (matchString("ConfigService", "followActionType", 8)) config.shareFormat = readString(); continue;
                            default: readKeyTail("ConfigService", "followA"); continue;
                            }
                        } else continue;
                    case 104: /* h */
                        switch (next()) {
                        case 97: /* a */ if (matchString("ConfigService", "hasCustomItemTerm", 2)) config.hasCustomItemTerm = readBoolean(); continue;
                        case 105: /* i */
                            if (matchLiteral("ConfigService", "hide", 2)) {
                                switch (next()) {
                                case 76: /* L */ if (matchString("ConfigService", "hideLikesInSocialCard", 5)) config.hideLikesInSocialCard = readBoolean(); continue;
                                case 83: /* S */ if (matchString("ConfigService", "hideSharedByPrefix", 5)) config.hideSharedByPrefix = readBoolean(); continue;
                                case 84: /* T */ if (matchString("ConfigService", "hideTableSubTitlesInSocialCard", 5)) config.hideTableSubTitlesInSocialCard = readBoolean(); continue;
                                default: readKeyTail("ConfigService", "hide"); continue;
                                }
                            } else continue;
                        default: readKeyTail("ConfigService", "h"); continue;
                        }
                    case 105: /* i */
                        switch (next()) {
                        case 115: /* s */
                            switch (next()) {
                            case 83: /* S */ if (matchString("ConfigService", "isSubscriptionService", 3)) config.isDefaultLocale = readBoolean(); continue;
                            case 70: /* F */ if (matchString("ConfigService", "isFavicon", 3)) config.isFavicon = readBoolean(); continue;
                            default: readKeyTail("ConfigService", "is"); continue;
                            }
                        case 100: /* d */ if (matchString("ConfigService", "id", 2)) config.fallbackName = readString(); continue;
                        case 99: /* c */
                            if (matchLiteral("ConfigService", "icon", 2)) {
                                switch (next()) {
                                case 51: /* 3 */
                                    if (matchLiteral("ConfigService", "icon32", 5)) {
                                        switch (next()) {
                                        case 79: /* O */ if (matchString("ConfigService", "icon32OpaqueURL", 7)) config.tooltipText = readString(); continue;
                                        case 85: /* U */ if (matchString("ConfigService", "icon32URL", 7)) config.descriptionText = readString(); continue;
                                        case 71: /* G */ if (matchString("ConfigService", "icon32GrayURL", 7)) config.extraText = readString(); continue;
                                        default: readKeyTail("ConfigService", "icon32"); continue;
                                        }
                                    } else continue;
                                case 65: /* A */ if (matchString("ConfigService", "iconAttributionGrayURL", 5)) config.iconUrl = readString(); continue;
                                case 34: /* " */ if (readStringStart()) config.iconString = readString(); continue;
                                case 57: /* 9 */
                                    if (matchLiteral("ConfigService", "icon96", 5)) {
                                        switch (next()) {
                                        case 71: /* G */ if (matchString("ConfigService", "icon96GrayURL", 7)) config.primaryKey = readString(); continue;
                                        case 79: /* O */ if (matchString("ConfigService", "icon96OpaqueURL", 7)) config.prefixText = readString(); continue;
                                        case 85: /* U */ if (matchString("ConfigService", "icon96URL", 7)) config.emptyText = readString(); continue;
                                        case 65: /* A */ if (matchString("ConfigService", "icon96ActionURL", 7)) config.longName = readString(); continue;
                                        default: readKeyTail("ConfigService", "icon96"); continue;
                                        }
                                    } else continue;
                                case 54: /* 6 */
                                    if (matchLiteral("ConfigService", "icon64", 5)) {
                                        switch (next()) {
                                        case 71: /* G */ if (matchString("ConfigService", "icon64GrayURL", 7)) config.title = readString(); continue;
                                        case 79: /* O */ if (matchString("ConfigService", "icon64OpaqueURL", 7)) config.valueText = readString(); continue;
                                        case 85: /* U */ if (matchString("ConfigService", "icon64URL", 7)) config.placeholderText = readString(); continue;
                                        default: readKeyTail("ConfigService", "icon64"); continue;
                                        }
                                    } else continue;
                                case 52: /* 4 */
                                    if (matchLiteral("ConfigService", "icon48", 5)) {
                                        switch (next()) {
                                        case 65: /* A */ if (matchString("ConfigService", "icon48ActionURL", 7)) config.shortName = readString(); continue;
                                        case 71: /* G */ if (matchString("ConfigService", "icon48GrayURL", 7)) config.notesText = readString(); continue;
                                        case 79: /* O */ if (matchString("ConfigService", "icon48OpaqueURL", 7)) config.labelText = readString(); continue;
                                        case 85: /* U */ if (matchString("ConfigService", "icon48URL", 7)) config.noticeText = readString(); continue;
                                        default: readKeyTail("ConfigService", "icon48"); continue;
                                        }
                                    } else continue;
                                case 50: /* 2 */
                                    if (matchLiteral("ConfigService", "icon24", 5)) {
                                        switch (next()) {
                                        case 79: /* O */ if (matchString("ConfigService", "icon24OpaqueURL", 7)) config.hintText = readString(); continue;
                                        case 85: /* U */ if (matchString("ConfigService", "icon24URL", 7)) config.summaryText = readString(); continue;
                                        default: readKeyTail("ConfigService", "icon24"); continue;
                                        }
                                    } else continue;
                                case 49: /* 1 */
                                    switch (next()) {
                                    case 50: /* 2 */
                                        if (matchLiteral("ConfigService", "icon128", 6)) {
                                            switch (next()) {
                                            case 79: /* O */ if (matchString("ConfigService", "icon128OpaqueURL", 8)) config.suffixText = readString(); continue;
                                            case 85: /* U */ if (matchString("ConfigService", "icon128URL", 8)) config.errorText = readString(); continue;
                                            default: readKeyTail("ConfigService", "icon128"); continue;
                                            }
                                        } else continue;
                                    case 54: /* 6 */
                                        switch (next()) {
                                        case 79: /* O */ if (matchString("ConfigService", "icon16OpaqueURL", 7)) config.helpText = readString(); continue;
                                        case 85: /* U */ if (matchString("ConfigService", "icon16URL", 7)) config.statusText = readString(); continue;
                                        default: readKeyTail("ConfigService", "icon16"); continue;
                                        }
                                    default: readKeyTail("ConfigService", "icon1"); continue;
                                    }
                                default: readKeyTail("ConfigService", "icon"); continue;
                                }
                            } else continue;
                        default: readKeyTail("ConfigService", "i"); continue;
                        }
                    case 108: /* l */
                        switch (next()) {
                        case 111: /* o */
                            if (matchLiteral("ConfigService", "loginPageTablet", 2)) {
                                switch (next()) {
                                case 76: /* L */
                                    if (matchLiteral("ConfigService", "loginPageTabletLandscape", 16)) {
                                        switch (next()) {
                                        case 87: /* W */ if (matchString("ConfigService", "loginPageTabletLandscapeWidth", 25)) config.maxVideos = readInt(); continue;
                                        case 72: /* H */ if (matchString("ConfigService", "loginPageTabletLandscapeHeight", 25)) config.pollIntervalSeconds = readInt(); continue;
                                        default: readKeyTail("ConfigService", "loginPageTabletLandscape"); continue;
                                        }
                                    } else continue;
                                case 80: /* P */
                                    if (matchLiteral("ConfigService", "loginPageTabletPortrait", 16)) {
                                        switch (next()) {
                                        case 72: /* H */ if (matchString("ConfigService", "loginPageTabletPortraitHeight", 24)) config.maxImages = readInt(); continue;
                                        case 87: /* W */ if (matchString("ConfigService", "loginPageTabletPortraitWidth", 24)) config.maxTextLength = readInt(); continue;
                                        default: readKeyTail("ConfigService", "loginPageTabletPortrait"); continue;
                                        }
                                    } else continue;
                                default: readKeyTail("ConfigService", "loginPageTablet"); continue;
                                }
                            } else continue;
                        case 105: /* i */
                            if (matchLiteral("ConfigService", "like", 2)) {
                                switch (next()) {
                                case 65: /* A */
                                    switch (next()) {
                                    case 108: /* l */ if (matchString("ConfigService", "likeAlertTitleKey", 6)) config.hashtagFormat = readString(); continue;
                                    case 99: /* c */ if (matchString("ConfigService", "likeActionType", 6)) config.signupUrl = readString(); continue;
                                    default: readKeyTail("ConfigService", "likeA"); continue;
                                    }
                                case 73: /* I */ if (matchString("ConfigService", "likeIconStyle", 5)) config.bio = readString(); continue;
                                default: readKeyTail("ConfigService", "like"); continue;
                                }
                            } else continue;
                        default: readKeyTail("ConfigService", "l"); continue;
                        }
                    case 109: /* m */
                        switch (next()) {
                        case 105: /* i */ if (matchString("ConfigService", "minVersion", 2)) config.sortOrder = readInt(); continue;
                        case 101: /* e */
                            if (matchLiteral("ConfigService", "metering", 2)) {
                                switch (next()) {
                                case 77: /* M */ if (matchString("ConfigService", "meteringMaxArticleCountPerSession", 9)) config.retryCount = readInt(); continue;
                                case 73: /* I */ if (matchString("ConfigService", "meteringInterstitialBackgroundUrl", 9)) config.interstitialImageUrl = readString(); continue;
                                case 85: /* U */ if (matchString("ConfigService", "meteringUnitsPerSession", 9)) config.cacheCount = readInt(); continue;
                                case 82: /* R */
                                    switch (next()) {
                                    case 101: /* e */ if (matchString("ConfigService", "meteringReadArticleExpirationTime", 10)) config.cacheTtlMillis = readLong(); continue;
                                    case 111: /* o */ if (matchString("ConfigService", "meteringRoadblockBackgroundUrl", 10)) config.roadblockImageUrl = readString(); continue;
                                    default: readKeyTail("ConfigService", "meteringR"); continue;
                                    }
                                case 84: /* T */ if (matchString("ConfigService", "meteringTimeUnit", 9)) config.cacheUnit = readString(); continue;
                                default: readKeyTail("ConfigService", "metering"); continue;
                                }
                            } else continue;
                        default: readKeyTail("ConfigService", "m"); continue;
                        }
                    case 110: /* n */
                        if (matchString("ConfigService", "newestCommentsFirst", 1)) config.isFollowing = readBoolean(); continue;
                    case 112: /* p */
                        switch (next()) {
                        case 108: /* l */
                            if (matchLiteral("ConfigService", "plural", 2)) {
                                switch (next()) {
                                case 71: /* G */ if (matchString("ConfigService", "pluralGenericItemStringKey", 7)) config.logoutPath = readString(); continue;
                                case 83: /* S */
                                    if (matchLiteral("ConfigService", "pluralShare", 7)) {
                                        switch (next()) {
                                        case 84: /* T */ if (matchString("ConfigService", "pluralShareTargetDisplayNameKey", 12)) config.followUrl = readString(); continue;
                                        case 73: /* I */ if (matchString("ConfigService", "pluralShareItemStringKey", 12)) config.bannerUrl = readString(); continue;
                                        default: readKeyTail("ConfigService", "pluralShare"); continue;
                                        }
                                    } else continue;
                                default: readKeyTail("ConfigService", "plural"); continue;
                                }
                            } else continue;
                        case 114: /* r */
                            switch (next()) {
                            case 101: /* e */ if (matchString("ConfigService", "preserveFSSWhenNavigatingSubsections", 3)) config.needsRefresh = readBoolean(); continue;
                            case 105: /* i */ if (matchString("ConfigService", "primaryShareButtonTitleKey", 3)) config.followPath = readString(); continue;
                            case 111: /* o */ if (matchString("ConfigService", "profilePopOverUserNameFormat", 3)) config.screenName = readString(); continue;
                            default: readKeyTail("ConfigService", "pr"); continue;
                            }
                        case 97: /* a */
                            if (matchLiteral("ConfigService", "pastTense", 2)) {
                                switch (next()) {
                                case 83: /* S */ if (matchString("ConfigService", "pastTenseShareAlertTitleKey", 10)) config.shareUrl = readString(); continue;
                                case 76: /* L */ if (matchString("ConfigService", "pastTenseLikeAlertTitleKey", 10)) config.blockPath = readString(); continue;
                                default: readKeyTail("ConfigService", "pastTense"); continue;
                                }
                            } else continue;
                        default: readKeyTail("ConfigService", "p"); continue;
                        }
                    case 114: /* r */ if (matchString("ConfigService", "resizeLoginPageToFitWhenKeyboardVisible", 1)) config.supportsImages = readBoolean(); continue;
                    case 115: /* s */
                        switch (next()) {
                        case 99: /* c */ if (matchString("ConfigService", "scaleToFitLoginPage", 2)) config.isSuspended = readBoolean(); continue;
                        case 101: /* e */
                            switch (next()) {
                            case 99: /* c */ if (matchString("ConfigService", "secondaryShareButtonTitleKey", 3)) config.unfollowPath = readString(); continue;
                            case 114: /* r */
                                if (matchLiteral("ConfigService", "serviceLoginDescription", 3)) {
                                    switch (next()) {
                                    case 75: /* K */ if (matchString("ConfigService", "serviceLoginDescriptionKey", 24)) config.localeTag = readString(); continue;
                                    case 34: /* " */ if (readStringStart()) config.serviceLoginDescription = readString(); continue;
                                    default: readKeyTail("ConfigService", "serviceLoginDescription"); continue;
                                    }
                                } else continue;
                            case 116: /* t */ if (matchString("ConfigService", "settings", 3)) config.entries = parseSettingList(); continue;
                            default: readKeyTail("ConfigService", "se"); continue;
                            }
                        case 105: /* i */
                            if (matchLiteral("ConfigService", "singular", 2)) {
                                switch (next()) {
                                case 83: /* S */ if (matchString("ConfigService", "singularShareItemStringKey", 9)) config.avatarUrl = readString(); continue;
                                case 71: /* G */ if (matchString("ConfigService", "singularGenericItemStringKey", 9)) config.loginPath = readString(); continue;
                                default: readKeyTail("ConfigService", "singular"); continue;
                                }
                            } else continue;
                        case 116: /* t */
                            if (matchLiteral("ConfigService", "state", 2)) {
                                switch (next()) {
                                case 78: /* N */
                                    if (matchLiteral("ConfigService", "stateNonAuthenticated", 6)) {
                                        switch (next()) {
                                        case 83: /* S */
                                            if (matchLiteral("ConfigService", "stateNonAuthenticatedSmartphone", 22)) {
                                                switch (next()) {
                                                case 72: /* H */ if (matchString("ConfigService", "stateNonAuthenticatedSmartphoneHTML", 32)) config.secondaryImageOn = readString(); continue;
                                                case 78: /* N */ if (matchString("ConfigService", "stateNonAuthenticatedSmartphoneNoSubHTML", 32)) config.secondaryImageOff = readString(); continue;
                                                default: readKeyTail("ConfigService", "stateNonAuthenticatedSmartphone"); continue;
                                                }
                                            } else continue;
                                        case 72: /* H */ if (matchString("ConfigService", "stateNonAuthenticatedHTML", 22)) config.nonAuthenticatedHtml = readString(); continue;
                                        case 84: /* T */
                                            if (matchLiteral("ConfigService", "stateNonAuthenticatedTablet", 22)) {
                                                switch (next()) {
                                                case 72: /* H */ if (matchString("ConfigService", "stateNonAuthenticatedTabletHTML", 28)) config.primaryImageOn = readString(); continue;
                                                case 78: /* N */ if (matchString("ConfigService", "stateNonAuthenticatedTabletNoSubHTML", 28)) config.primaryImageOff = readString(); continue;
                                                default: readKeyTail("ConfigService", "stateNonAuthenticatedTablet"); continue;
                                                }
                                            } else continue;
                                        default: readKeyTail("ConfigService", "stateNonAuthenticated"); continue;
                                        }
                                    } else continue;
                                case 65: /* A */
                                    if (matchLiteral("ConfigService", "stateAuthenticatedNon", 6)) {
                                        switch (next()) {
                                        case 69: /* E */
                                            if (matchLiteral("ConfigService", "stateAuthenticatedNonEntitled", 22)) {
                                                switch (next()) {
                                                case 83: /* S */
                                                    if (matchLiteral("ConfigService", "stateAuthenticatedNonEntitledSmartphone", 30)) {
                                                        switch (next()) {
                                                        case 72: /* H */ if (matchString("ConfigService", "stateAuthenticatedNonEntitledSmartphoneHTML", 40)) config.senaryImageOn = readString(); continue;
                                                        case 78: /* N */ if (matchString("ConfigService", "stateAuthenticatedNonEntitledSmartphoneNoSubHTML", 40)) config.senaryImageOff = readString(); continue;
                                                        default: readKeyTail("ConfigService", "stateAuthenticatedNonEntitledSmartphone"); continue;
                                                        }
                                                    } else continue;
                                                case 84: /* T */
                                                    if (matchLiteral("ConfigService", "stateAuthenticatedNonEntitledTablet", 30)) {
                                                        switch (next()) {
                                                        case 72: /* H */ if (matchString("ConfigService", "stateAuthenticatedNonEntitledTabletHTML", 36)) config.quinaryImageOn = readString(); continue;
                                                        case 78: /* N */ if (matchString("ConfigService", "stateAuthenticatedNonEntitledTabletNoSubHTML", 36)) config.quinaryImageOff = readString(); continue;
                                                        default: readKeyTail("ConfigService", "stateAuthenticatedNonEntitledTablet"); continue;
                                                        }
                                                    } else continue;
                                                default: readKeyTail("ConfigService", "stateAuthenticatedNonEntitled"); continue;
                                                }
                                            } else continue;
                                        case 83: /* S */
                                            if (matchLiteral("ConfigService", "stateAuthenticatedNonSubscriber", 22)) {
                                                switch (next()) {
                                                case 83: /* S */
                                                    if (matchLiteral("ConfigService", "stateAuthenticatedNonSubscriberSmartphone", 32)) {
                                                        switch (next()) {
                                                        case 72: /* H */ if (matchString("ConfigService", "stateAuthenticatedNonSubscriberSmartphoneHTML", 42)) config.quaternaryImageOn = readString(); continue;
                                                        case 78: /* N */ if (matchString("ConfigService", "stateAuthenticatedNonSubscriberSmartphoneNoSubHTML", 42)) config.quaternaryImageOff = readString(); continue;
                                                        default: readKeyTail("ConfigService", "stateAuthenticatedNonSubscriberSmartphone"); continue;
                                                        }
                                                    } else continue;
                                                case 84: /* T */
                                                    if (matchLiteral("ConfigService", "stateAuthenticatedNonSubscriberTablet", 32)) {
                                                        switch (next()) {
                                                        case 72: /* H */ if (matchString("ConfigService", "stateAuthenticatedNonSubscriberTabletHTML", 38)) config.tertiaryImageOn = readString(); continue;
                                                        case 78: /* N */ if (matchString("ConfigService", "stateAuthenticatedNonSubscriberTabletNoSubHTML", 38)) config.tertiaryImageOff = readString(); continue;
                                                        default: readKeyTail("ConfigService", "stateAuthenticatedNonSubscriberTablet"); continue;
                                                        }
                                                    } else continue;
                                                default: readKeyTail("ConfigService", "stateAuthenticatedNonSubscriber"); continue;
                                                }
                                            } else continue;
                                        default: readKeyTail("ConfigService", "stateAuthenticatedNon"); continue;
                                        }
                                    } else continue;
                                default: readKeyTail("ConfigService", "state"); continue;
                                }
                            } else continue;
                        case 104: /* h */
                            switch (next()) {
                            case 111: /* o */
                                if (matchLiteral("ConfigService", "show", 3)) {
                                    switch (next()) {
                                    case 65: /* A */ if (matchString("ConfigService", "showAuthorSectionTitleKey", 5)) config.favoriteFormat = readString(); continue;
                                    case 77: /* M */ if (matchString("ConfigService", "showMastheadDrillDownInSubsections", 5)) config.supportsVideo = readBoolean(); continue;
                                    case 85: /* U */ if (matchString("ConfigService", "showUserNamesInLikeString", 5)) config.requiresLogin = readBoolean(); continue;
                                    case 83: /* S */ if (matchString("ConfigService", "showSignIn", 5)) config.canPost = readBoolean(); continue;
                                    default: readKeyTail("ConfigService", "show"); continue;
                                    }
                                } else continue;
                            case 97: /* a */
                                if (matchLiteral("ConfigService", "share", 3)) {
                                    switch (next()) {
                                    case 73: /* I */
                                        switch (next()) {
                                        case 116: /* t */ if (matchString("ConfigService", "shareItemPlaceholderStringKey", 7)) config.searchUrl = readString(); continue;
                                        case 99: /* c */ if (matchString("ConfigService", "shareIconStyle", 7)) config.coverUrl = readString(); continue;
                                        default: readKeyTail("ConfigService", "shareI"); continue;
                                        }
                                    case 80: /* P */ if (matchString("ConfigService", "sharePictureShouldAttributeAuthor", 6)) config.showsBadge = readBoolean(); continue;
                                    case 65: /* A */ if (matchString("ConfigService", "shareActionType", 6)) config.retweetFormat = readString(); continue;
                                    case 66: /* B */ if (matchString("ConfigService", "shareButtonTitleKey", 6)) config.feedUrl = readString(); continue;
                                    default: readKeyTail("ConfigService", "share"); continue;
                                    }
                                } else continue;
                            default: readKeyTail("ConfigService", "sh"); continue;
                            }
                        case 117: /* u */
                            switch (next()) {
                            case 112: /* p */
                                if (matchLiteral("ConfigService", "supports", 3)) {
                                    switch (next()) {
                                    case 67: /* C */ if (matchString("ConfigService", "supportsComposition", 9)) config.allowsRetweets = readBoolean(); continue;
                                    case 70: /* F */ if (matchString("ConfigService", "supportsFollow", 9)) config.allowsReplies = readBoolean(); continue;
                                    case 76: /* L */ if (matchString("ConfigService", "supportsLike", 9)) config.canReply = readBoolean(); continue;
                                    case 80: /* P */ if (matchString("ConfigService", "supportsProfilePopOverShowAuthorSectionAction", 9)) config.allowsDirectMessages = readBoolean(); continue;
                                    case 83: /* S */ if (matchString("ConfigService", "supportsShareTargets", 9)) config.canDelete = readBoolean(); continue;
                                    case 77: /* M */ if (matchString("ConfigService", "supportsMultipleSelectedShareTargets", 9)) config.canRetweet = readBoolean(); continue;
                                    case 85: /* U */
                                        if (matchLiteral("ConfigService", "supportsUn", 9)) {
                                            switch (next()) {
                                            case 114: /* r */ if (matchString("ConfigService", "supportsUnreadCounts", 11)) config.verified = readBoolean(); continue;
                                            case 108: /* l */ if (matchString("ConfigService", "supportsUnlike", 11)) config.canShare = readBoolean(); continue;
                                            default: readKeyTail("ConfigService", "supportsUn"); continue;
                                            }
                                        } else continue;
                                    default: readKeyTail("ConfigService", "supports"); continue;
                                    }
                                } else continue;
                            case 98: /* b */ if (matchString("ConfigService", "subsectionMethodName", 3)) config.accentColor = readString(); continue;
                            default: readKeyTail("ConfigService", "su"); continue;
                            }
                        default: readKeyTail("ConfigService", "s"); continue;
                        }
                    case 116: /* t */
                        switch (next()) {
                        case 114: /* r */ if (matchString("ConfigService", "treatSharesAsComments", 2)) config.isMuted = readBoolean(); continue;
                        case 105: /* i */ if (matchString("ConfigService", "title", 2)) config.titleString = readString(); continue;
                        case 111: /* o */
                            if (matchLiteral("ConfigService", "tocS", 2)) {
                                switch (next()) {
                                case 105: /* i */ if (matchString("ConfigService", "tocSignInTextKey", 5)) config.replyUrl = readString(); continue;
                                case 101: /* e */ if (matchString("ConfigService", "tocServiceTileColor", 5)) config.linkPrefix = readString(); continue;
                                default: readKeyTail("ConfigService", "tocS"); continue;
                                }
                            } else continue;
                        default: readKeyTail("ConfigService", "t"); continue;
                        }
                    case 118: /* v */ if (matchString("ConfigService", "verifiedImageURL", 1)) config.verifiedIconUrl = readString(); continue;
                    default: readKeyTail("ConfigService", ""); continue;
                    }
                case 10: /* \n */
                case 9: /* \t */
                case 13: /* \r */
                case 32: /* space */
                case 44: /* , */
                    next(); continue;
                case 125: /* } */
                    next(); break LOOP;
                default: fail(); continue;
                }
            }
            return config;
        }
        return null;
    }

    private List<ServiceConfig> parseServiceList() throws IOException {
        if (beginArray()) {
            List<ServiceConfig> list = new ArrayList<ServiceConfig>();
            while (true) {
                switch (current) {
                    case ' ':
                    case ',':
                    case '\t':
                    case '\n':
                    case '\r':
                        next();
                        break;
                    case ']':
                        next();
                        return list;
                    case '{':
                    case 'n':
                        list.add(readConfigService());
                        break;
                    default:
                        fail();
                        break;
                }
            }
        }
        return null;
    }


    private ConfigServiceSetting parseSetting() throws IOException {
        if (beginObject()) {
            ConfigServiceSetting setting = new ConfigServiceSetting();
            while (true) {
                switch (current) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        next();
                        continue;
                    case '\"':
                        // Dispatch on the key's leading characters
                        switch (next()) {
                            case 'h':
                                if (matchString("ConfigServiceSetting", "hideSharedByPrefix", 1)) {
                                    setting.hideSharedByPrefix = readBoolean();
                                }
                                break;
                            case 'i':
                                if (matchString("ConfigServiceSetting", "idioms", 1)) {
                                    setting.idioms = readStringList();
                                }
                                break;
                            case 'k':
                                if (matchString("ConfigServiceSetting", "key", 1)) {
                                    setting.key = readString();
                                }
                                break;
                            case 'p':
                                if (matchString("ConfigServiceSetting", "pastTenseShareAlertTitle", 1)) {
                                    setting.pastTenseShareAlertTitle = readString();
                                }
                                break;
                            case 't':
                                switch (next()) {
                                    case 'i':
                                        if (matchString("ConfigServiceSetting", "titleKey", 2)) {
                                            setting.titleKey = readString();
                                        }
                                        break;
                                    case 'o':
                                        if (matchString("ConfigServiceSetting", "tocSignInText", 2)) {
                                            setting.tocSignInText = readString();
                                        }
                                        break;
                                    case 'y':
                                        if (matchString("ConfigServiceSetting", "type", 2)) {
                                            setting.type = readString();
                                        }
                                        break;
                                    default:
                                        readKeyTail("ConfigServiceSetting", "t");
                                        break;
                                }
                                break;
                            case 'v':
                                if (matchLiteral("ConfigServiceSetting", "value", 1)) {
                                    switch (next()) {
                                        case 'T':
                                            if (matchString("ConfigServiceSetting", "valueTitleKeys", 6)) {
                                                setting.valueTitleKeys = readStringList();
                                            }
                                            break;
                                        case 's':
                                            if (matchString("ConfigServiceSetting", "values", 6)) {
                                                setting.values = readStringList();
                                            }
                                            break;
                                        default:
                                            readKeyTail("ConfigServiceSetting", "value");
                                            break;
                                    }
                                }
                                break;
                            default:
                                readKeyTail("ConfigServiceSetting", "");
                                break;
                        }

                        break;
                    default:
                        fail();
                        break;

                    case '}':
                        next();
                        return setting;

                }
            }
        }
        return null;
    }
    private List<ConfigServiceSetting> parseSettingList() throws IOException {
        if (beginArray()) {
            List<ConfigServiceSetting> list = new ArrayList<ConfigServiceSetting>();
            while (true) {
                switch (current) {
                    case ' ':
                    case ',':
                    case '\t':
                    case '\n':
                    case '\r':
                        next();
                        break;
                    case ']':
                        next();
                        return list;
                    case '{':
                    case 'n':
                        list.add(parseSetting());
                        break;
                    default:
                        fail();
                        break;
                }
            }
        }
        return null;
    }

    public final ServiceList parseServices() throws IOException {
        if (beginObject()) {
            ServiceList services = new ServiceList();
            while (true) {
                switch (current) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        next();
                        continue;
                    case '\"':
                        // Dispatch on the key's leading characters
                        switch (next()) {
                            case 'd':
                                if (matchString("ConfigServices", "description", 1)) {
                                    services.description = readString();
                                }
                                break;
                            case 'i':
                                switch (next()) {
                                    case 'c':
                                        if (matchString("ConfigServices", "icon", 2)) {
                                            services.icon = readString();
                                        }
                                        break;
                                    case 's':
                                        if (matchString("ConfigServices", "isFavicon", 2)) {
                                            services.isFavicon = readBoolean();
                                        }
                                        break;
                                    default:
                                        readKeyTail("ConfigServices", "i");
                                        break;
                                }
                                break;
                            case 'r':
                                if (matchString("ConfigServices", "readLaterServices", 1)) {
                                    services.pendingServices = parseServiceList();
                                }
                                break;
                            case 's':
                                if (matchString("ConfigServices", "services", 1)) {
                                    services.services = parseServiceList();
                                }
                                break;
                            case 't':
                                if (matchString("ConfigServices", "title", 1)) {
                                    services.title = readString();
                                }
                                break;
                            case 'v':
                                if (matchString("ConfigServices", "version", 1)) {
                                    services.pageIndex = readInt();
                                }
                                break;
                            default:
                                readKeyTail("ConfigServices", "");
                                break;
                        }
                        break;
                    default:
                        fail();
                        break;

                    case '}':
                        next();
                        return services;
                }
            }
        }
        return null;
    }


/**
 * API model reader.
 */

    /**
     * Parses a ConfigSetting object; returns null when no object starts at the current position.
     */
    public final AppConfig parseConfigSetting() throws IOException {
        if (beginObject()) {
            AppConfig configSetting = new AppConfig();
            while (true) {
                switch (current) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        next();
                        continue;
                    case '"':
                        // Keys are matched one character at a time: matchLiteral checks a key prefix,
                        // matchString a complete key; anything else is handed to readKeyTail.
                        switch (next()) {
                            case 'A':
                                switch (next()) {
                                    case 'c': // Ac
                                        switch (next()) {
                                            case 'c':
                                                if (matchString("ConfigSetting", "AccountHelpURLString", 3)) {
                                                    configSetting.uploadUrl = readString();
                                                }
                                                continue;
                                            case 't':
                                                if (matchLiteral("ConfigSetting", "Activ", 3)) {
                                                    switch (next()) {
                                                        case 'e':
                                                            if (matchLiteral("ConfigSetting", "ActiveUser", 6)) {
                                                                switch (next()) {
                                                                    case 'H':
                                                                        if (matchString("ConfigSetting", "ActiveUserHasAccount", 11)) {
                                                                            configSetting.activeUserHasAccount = readBoolean();
                                                                        }
                                                                        continue;
                                                                    case 'M':
                                                                        if (matchLiteral("ConfigSetting", "ActiveUserMinimum", 11)) {
                                                                            switch (next()) {
                                                                                case 'A':
                                                                                    if (matchLiteral("ConfigSetting", "ActiveUserMinimumAppUses", 18)) {
                                                                                        switch (next()) {
                                                                                            case 'L':
                                                                                                if (matchString("ConfigSetting", "ActiveUserMinimumAppUsesLastPeriod", 25)) {
                                                                                                    configSetting.activeUserMinimumAppUsesLastPeriod = readInt();
                                                                                                }
                                                                                                continue;
                                                                                            case 'P':
                                                                                                if (matchString("ConfigSetting", "ActiveUserMinimumAppUsesPeriod", 25)) {
                                                                                                    configSetting.activeUserMinimumAppUsesPeriod = readInt();
                                                                                                }
                                                                                                continue;
                                                                                            default:
                                                                                                readKeyTail("ConfigSetting", "ActiveUserMinimumAppUses");
                                                                                                continue;
                                                                                        }
                                                                                    }
                                                                                    continue;
                                                                                case 'M':
                                                                                    if (matchString("ConfigSetting", "ActiveUserMinimumMagazineCount", 18)) {
                                                                                        configSetting.activeUserMinimumMagazineCount = readInt();
                                                                                    }
                                                                                    continue;
                                                                                default:
                                                                                    readKeyTail("ConfigSetting", "ActiveUserMinimum");
                                                                                    continue;
                                                                            }
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        readKeyTail("ConfigSetting", "ActiveUser");
                                                                        continue;
                                                                }
                                                            }
                                                            continue;
                                                        case 'i':
                                                            if (matchString("ConfigSetting", "ActivityRequestMaxItemsCount", 6)) {
                                                                configSetting.activityRequestMaxItemsCount = readInt();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("ConfigSetting", "Activ");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                readKeyTail("ConfigSetting", "Ac");
                                                continue;
                                        }
                                    case 'd': // Ad
                                        if (matchLiteral("ConfigSetting", "Advertise", 2)) {
                                            switch (next()) {
                                                case 'R':
                                                    if (matchString("ConfigSetting", "AdvertiseReferer", 10)) {
                                                        configSetting.enableSharing = readBoolean();
                                                    }
                                                    continue;
                                                case 'U':
                                                    if (matchString("ConfigSetting", "AdvertiseUserAgent", 10)) {
                                                        configSetting.showAds = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Advertise");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'l': // Al
                                        switch (next()) {
                                            case 'l':
                                                if (matchLiteral("ConfigSetting", "Allow", 3)) {
                                                    switch (next()) {
                                                        case 'B':
                                                            if (matchString("ConfigSetting", "AllowBitmapRegionDecoder", 6)) {
                                                                configSetting.allowBitmapRegionDecoder = readBoolean();
                                                            }
                                                            continue;
                                                        case 'F':
                                                            if (matchString("ConfigSetting", "AllowFourInchRetinaSnapshots", 6)) {
                                                                configSetting.allowFourInchRetinaSnapshots = readBoolean();
                                                            }
                                                            continue;
                                                        case 'M':
                                                            if (matchString("ConfigSetting", "AllowMultiCoreRetinaSnapshots", 6)) {
                                                                configSetting.allowMultiCoreRetinaSnapshots = readBoolean();
                                                            }
                                                            continue;
                                                        case 'R':
                                                            if (matchLiteral("ConfigSetting", "AllowRetinaPad", 6)) {
                                                                switch (next()) {
                                                                    case 'F':
                                                                        if (matchLiteral("ConfigSetting", "AllowRetinaPadFlipmag", 15)) {
                                                                            switch (next()) {
                                                                                case 'P':
                                                                                    if (matchString("ConfigSetting", "AllowRetinaPadFlipmagPreloadedSnapshots", 22)) {
                                                                                        configSetting.allowRetinaPadFlipmagPreloadedSnapshots = readBoolean();
                                                                                    }
                                                                                    continue;
                                                                                case 'S':
                                                                                    if (matchString("ConfigSetting", "AllowRetinaPadFlipmagSnapshots", 22)) {
                                                                                        configSetting.allowRetinaPadFlipmagSnapshots = readBoolean();
                                                                                    }
                                                                                    continue;
                                                                                default:
                                                                                    readKeyTail("ConfigSetting", "AllowRetinaPadFlipmag");
                                                                                    continue;
                                                                            }
                                                                        }
                                                                        continue;
                                                                    case 'S':
                                                                        if (matchString("ConfigSetting", "AllowRetinaPadSnapshots", 15)) {
                                                                            configSetting.allowRetinaPadSnapshots = readBoolean();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        readKeyTail("ConfigSetting", "AllowRetinaPad");
                                                                        continue;
                                                                }
                                                            }
                                                            continue;
                                                        case 'S':
                                                            if (matchString("ConfigSetting", "AllowSingleCoreFlipmagRetinaSnapshots", 6)) {
                                                                configSetting.allowSingleCoreFlipmagRetinaSnapshots = readBoolean();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("ConfigSetting", "Allow");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 's':
                                                if (matchString("ConfigSetting", "AlsoFlippedUserSampleSize", 3)) {
                                                    configSetting.adRatio = readFloat();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("ConfigSetting", "Al");
                                                continue;
                                        }
                                    case 'p':
                                        if (matchLiteral("ConfigSetting", "App", 2)) {
                                            switch (next()) {
                                                case 'D':
                                                    if (matchLiteral("ConfigSetting", "AppDownloadURL", 4)) {
                                                        switch (next()) {
                                                            case '"':
                                                                if (readStringStart()) {
                                                                    configSetting.clientId = readString();
                                                                }
                                                                continue;
                                                            case 'C':
                                                                if (matchString("ConfigSetting", "AppDownloadURLChina", 15)) {
                                                                    configSetting.clientSecret = readString();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "AppDownloadURL");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'I':
                                                    if (matchString("ConfigSetting", "AppID", 4)) {
                                                        configSetting.appId = readString();
                                                    }
                                                    continue;
                                                case 'L':
                                                    if (matchString("ConfigSetting", "AppLatestVersion", 4)) {
                                                        configSetting.appLatestVersion = readString();
                                                    }
                                                    continue;
                                                case 'M':
                                                    if (matchString("ConfigSetting", "AppMinimumVersion", 4)) {
                                                        configSetting.appMinimumVersion = readString();
                                                    }
                                                    continue;
                                                case 'U':
                                                    if (matchLiteral("ConfigSetting", "AppUpdate", 4)) {
                                                        switch (next()) {
                                                            case 'A':
                                                                if (matchLiteral("ConfigSetting", "AppUpdateAlert", 10)) {
                                                                    switch (next()) {
                                                                        case 'M':
                                                                            if (matchString("ConfigSetting", "AppUpdateAlertMessage", 15)) {
                                                                                configSetting.appUpdateAlertMessage = readString();
                                                                            }
                                                                            continue;
                                                                        case 'T':
                                                                            if (matchString("ConfigSetting", "AppUpdateAlertTitle", 15)) {
                                                                                configSetting.appUpdateAlertTitle = readString();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            readKeyTail("ConfigSetting", "AppUpdateAlert");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            case 'R':
                                                                if (matchLiteral("ConfigSetting", "AppUpdateRequiredAlert", 10)) {
                                                                    switch (next()) {
                                                                        case 'M':
                                                                            if (matchString("ConfigSetting", "AppUpdateRequiredAlertMessage", 23)) {
                                                                                configSetting.appUpdateRequiredAlertMessage = readString();
                                                                            }
                                                                            continue;
                                                                        case 'T':
                                                                            if (matchString("ConfigSetting", "AppUpdateRequiredAlertTitle", 23)) {
                                                                                configSetting.appUpdateRequiredAlertTitle = readString();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            readKeyTail("ConfigSetting", "AppUpdateRequiredAlert");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "AppUpdate");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "App");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'u':
                                        if (matchString("ConfigSetting", "AudioPlayerPlaybackButtonLifetime", 2)) {
                                            configSetting.audioPlayerPlaybackButtonLifetime = readFloat();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "A");
                                        continue;
                                }
                            case 'B':
                                if (matchString("ConfigSetting", "BetaUsageV2Host", 1)) {
                                    configSetting.betaUsageV2Host = readString();
                                }
                                continue;
                            case 'C':
                                if (matchLiteral("ConfigSetting", "Co", 1)) {
                                    switch (next()) {
                                        case 'n':
                                            if (matchString("ConfigSetting", "ConditionalFirstLaunchSections", 3)) {
                                                configSetting.conditionalFirstLaunchSections = readConditionalSections();
                                            }
                                            continue;
                                        case 'v':
                                            if (matchString("ConfigSetting", "CoverStoriesFeedIdentifier", 3)) {
                                                configSetting.coverStoriesFeedIdentifier = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("ConfigSetting", "Co");
                                            continue;
                                    }
                                }
                                continue;
                            case 'D':
                                switch (next()) {
                                    case 'a':
                                        if (matchLiteral("ConfigSetting", "DaydreamFeedFetchInterval", 2)) {
                                            switch (next()) {
                                                case '"':
                                                    if (readStringStart()) {
                                                        configSetting.daydreamFeedFetchInterval = readInt();
                                                    }
                                                    continue;
                                                case 'M':
                                                    if (matchString("ConfigSetting", "DaydreamFeedFetchIntervalMax", 26)) {
                                                        configSetting.daydreamFeedFetchIntervalMax = readInt();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "DaydreamFeedFetchInterval");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'e':
                                        if (matchString("ConfigSetting", "DefaultTextSizeOverridesForDeviceVersions", 2)) {
                                            configSetting.defaultTextSizeOverridesForDeviceVersions = readObject();
                                        }
                                        continue;
                                    case 'i':
                                        if (matchLiteral("ConfigSetting", "Dis", 2)) {
                                            switch (next()) {
                                                case 'a':
                                                    if (matchLiteral("ConfigSetting", "Disable", 4)) {
                                                        switch (next()) {
                                                            case 'C':
                                                                if (matchString("ConfigSetting", "DisableContentSearch", 8)) {
                                                                    configSetting.disableContentSearch = readBoolean();
                                                                }
                                                                continue;
                                                            case 'F':
                                                                if (matchString("ConfigSetting", "DisableFirstLaunchLightboxes", 8)) {
                                                                    configSetting.disableFirstLaunchLightboxes = readBoolean();
                                                                }
                                                                continue;
                                                            case 'M':
                                                                if (matchString("ConfigSetting", "DisableMagazineLikes", 8)) {
                                                                    configSetting.disableMagazineLikes = readBoolean();
                                                                }
                                                                continue;
                                                            case 'P':
                                                                if (matchString("ConfigSetting", "DisablePeerToPeerSharing", 8)) {
                                                                    configSetting.disablePeerToPeerSharing = readBoolean();
                                                                }
                                                                continue;
                                                            case 'S':
                                                                if (matchString("ConfigSetting", "DisableShareAddedSections", 8)) {
                                                                    configSetting.disableShareAddedSections = readBoolean();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "Disable");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'p':
                                                    if (matchString("ConfigSetting", "DisplayRateMeOnlyIfHappyUser", 4)) {
                                                        configSetting.displayRateMeOnlyIfHappyUser = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Dis");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'o':
                                        if (matchString("ConfigSetting", "DomainBlacklist", 2)) {
                                            configSetting.domainBlacklist = readStringList();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "D");
                                        continue;
                                }
                            case 'E':
                                switch (next()) {
                                    case 'm':
                                        if (matchLiteral("ConfigSetting", "Embedded", 2)) {
                                            switch (next()) {
                                                case 'H':
                                                    if (matchString("ConfigSetting", "EmbeddedHTML5VideoFormatString", 9)) {
                                                        configSetting.embeddedHtml5VideoFormatString = readString();
                                                    }
                                                    continue;
                                                case 'V':
                                                    if (matchLiteral("ConfigSetting", "EmbeddedVi", 9)) {
                                                        switch (next()) {
                                                            case 'd':
                                                                if (matchString("ConfigSetting", "EmbeddedVideoHTMLFormatStrings", 11)) {
                                                                    configSetting.embeddedVideoHtmlFormatStrings = readEmbeddedVideoFormats();
                                                                }
                                                                continue;
                                                            case 'm':
                                                                if (matchString("ConfigSetting", "EmbeddedVimeoHTMLFormatString", 11)) {
                                                                    configSetting.embeddedVimeoHtmlFormatString = readString();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "EmbeddedVi");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'Y':
                                                    if (matchString("ConfigSetting", "EmbeddedYoutubeHTMLFormatString", 9)) {
                                                        configSetting.embeddedYoutubeHtmlFormatString = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Embedded");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'n':
                                        if (matchString("ConfigSetting", "EnableCoverStoriesInterstitials", 2)) {
                                            configSetting.enableCoverStoriesInterstitials = readBoolean();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "E");
                                        continue;
                                }
                            case 'F':
                                switch (next()) {
                                    case 'a':
                                        if (matchLiteral("ConfigSetting", "FacebookSingleSignOn", 2)) {
                                            switch (next()) {
                                                case 'P':
                                                    switch (next()) {
                                                        case 'e':
                                                            if (matchString("ConfigSetting", "FacebookSingleSignOnPermissions", 22)) {
                                                                configSetting.facebookSingleSignOnPermissions = readString();
                                                            }
                                                            continue;
                                                        case 'u':
                                                            if (matchString("ConfigSetting", "FacebookSingleSignOnPublishPermissions", 22)) {
                                                                configSetting.facebookSingleSignOnPublishPermissions = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("ConfigSetting", "FacebookSingleSignOnP");
                                                            continue;
                                                    }
                                                case 'R':
                                                    if (matchString("ConfigSetting", "FacebookSingleSignOnReadPermissions", 21)) {
                                                        configSetting.facebookSingleSignOnReadPermissions = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "FacebookSingleSignOn");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'e':
                                        if (matchLiteral("ConfigSetting", "Feed", 2)) {
                                            switch (next()) {
                                                case 'F':
                                                    if (matchLiteral("ConfigSetting", "FeedFetch", 5)) {
                                                        switch (next()) {
                                                            case 'I':
                                                                if (matchString("ConfigSetting", "FeedFetchInitialItemCount", 10)) {
                                                                    configSetting.updateItemCount = readInt();
                                                                }
                                                                continue;
                                                            case 'L':
                                                                switch (next()) {
                                                                    case 'i':
                                                                        if (matchString("ConfigSetting", "FeedFetchLibraryTimeoutInterval", 11)) {
                                                                            configSetting.feedFetchLibraryTimeoutInterval = readInt();
                                                                        }
                                                                        continue;
                                                                    case 'o':
                                                                        if (matchLiteral("ConfigSetting", "FeedFetchLoadMore", 11)) {
                                                                            switch (next()) {
                                                                                case 'I':
                                                                                    if (matchString("ConfigSetting", "FeedFetchLoadMoreItemCount", 18)) {
                                                                                        configSetting.loadMoreItemCount = readInt();
                                                                                    }
                                                                                    continue;
                                                                                case 'P':
                                                                                    if (matchString("ConfigSetting", "FeedFetchLoadMorePagesFromEndCount", 18)) {
                                                                                        configSetting.feedFetchLoadMorePagesFromEndCount = readInt();
                                                                                    }
                                                                                    continue;
                                                                                default:
                                                                                    readKeyTail("ConfigSetting", "FeedFetchLoadMore");
                                                                                    continue;
                                                                            }
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        readKeyTail("ConfigSetting", "FeedFetchL");
                                                                        continue;
                                                                }
                                                            case 'T':
                                                                if (matchString("ConfigSetting", "FeedFetchTimeoutInterval", 10)) {
                                                                    configSetting.feedFetchTimeoutInterval = readFloat();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "FeedFetch");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'T':
                                                    if (matchLiteral("ConfigSetting", "FeedTemplate", 5)) {
                                                        switch (next()) {
                                                            case 'C':
                                                                if (matchLiteral("ConfigSetting", "FeedTemplateCSSURLString", 13)) {
                                                                    switch (next()) {
                                                                        case '"':
                                                                            if (readStringStart()) {
                                                                                configSetting.feedTemplateCssUrlString = readString();
                                                                            }
                                                                            continue;
                                                                        case 'L':
                                                                            if (matchString("ConfigSetting", "FeedTemplateCSSURLStringLarge", 25)) {
                                                                                configSetting.feedTemplateCssUrlStringLarge = readString();
                                                                            }
                                                                            continue;
                                                                        case 'X':
                                                                            if (matchString("ConfigSetting", "FeedTemplateCSSURLStringXLarge", 25)) {
                                                                                configSetting.feedTemplateCssUrlStringXLarge = readString();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            readKeyTail("ConfigSetting", "FeedTemplateCSSURLString");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            case 'H':
                                                                if (matchString("ConfigSetting", "FeedTemplateHTMLURLString", 13)) {
                                                                    configSetting.feedTemplateHtmlUrlString = readString();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "FeedTemplate");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Feed");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'i':
                                        if (matchLiteral("ConfigSetting", "First", 2)) {
                                            switch (next()) {
                                                case 'F':
                                                    if (matchString("ConfigSetting", "FirstFlipsPerDayLimit", 6)) {
                                                        configSetting.maxAdsPerPage = readInt();
                                                    }
                                                    continue;
                                                case 'R':
                                                    if (matchLiteral("ConfigSetting", "FirstRun", 6)) {
                                                        switch (next()) {
                                                            case 'N':
                                                                if (matchLiteral("ConfigSetting", "FirstRunNotification", 9)) {
                                                                    switch (next()) {
                                                                        case 'E':
                                                                            if (matchString("ConfigSetting", "FirstRunNotificationEnabled", 21)) {
                                                                                configSetting.trialExpired = readBoolean();
                                                                            }
                                                                            continue;
                                                                        case 'I':
                                                                            if (matchString("ConfigSetting", "FirstRunNotificationInitialDelay", 21)) {
                                                                                configSetting.dailyIntervalSec = readLong();
                                                                            }
                                                                            continue;
                                                                        case 'M':
                                                                            if (matchString("ConfigSetting", "FirstRunNotificationMaxTimes", 21)) {
                                                                                configSetting.weeklyLimit = readInt();
                                                                            }
                                                                            continue;
                                                                        case 'R':
                                                                            if (matchString("ConfigSetting", "FirstRunNotificationRepeatDelay", 21)) {
                                                                                configSetting.weeklyIntervalSec = readLong();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            readKeyTail("ConfigSetting", "FirstRunNotification");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            case 'S':
                                                                if (matchLiteral("ConfigSetting", "FirstRunSurveyNotification", 9)) {
                                                                    switch (next()) {
                                                                        case 'E':
                                                                            if (matchString("ConfigSetting", "FirstRunSurveyNotificationEnabled", 27)) {
                                                                                configSetting.forceUpdate = readBoolean();
                                                                            }
                                                                            continue;
                                                                        case 'U':
                                                                            if (matchString("ConfigSetting", "FirstRunSurveyNotificationUrl", 27)) {
                                                                                configSetting.surveyUrl = readString();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            readKeyTail("ConfigSetting", "FirstRunSurveyNotification");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "FirstRun");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "First");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'l':
                                        if (matchLiteral("ConfigSetting", "Flip", 2)) {
                                            switch (next()) {
                                                case 'I':
                                                    if (matchString("ConfigSetting", "FlipItLaterFeedIdentifier", 5)) {
                                                        configSetting.flipItLaterFeedIdentifier = readString();
                                                    }
                                                    continue;
                                                case 'b':
                                                    if (matchLiteral("ConfigSetting", "Flipboard", 5)) {
                                                        switch (next()) {
                                                            case 'A':
                                                                if (matchLiteral("ConfigSetting", "FlipboardAccount", 10)) {
                                                                    switch (next()) {
                                                                        case 'P':
                                                                            if (matchString("ConfigSetting", "FlipboardAccountPullInterval", 17)) {
                                                                                configSetting.cacheMinutes = readInt();
                                                                            }
                                                                            continue;
                                                                        case 'R':
                                                                            if (matchString("ConfigSetting", "FlipboardAccountRequiredFromFDL", 17)) {
                                                                                configSetting.flipboardAccountRequiredFromFdl = readBoolean();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            readKeyTail("ConfigSetting", "FlipboardAccount");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            case 'C':
                                                                if (matchString("ConfigSetting", "FlipboardCDNHost", 10)) {
                                                                    configSetting.defaultLocale = readString();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "Flipboard");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'm':
                                                    if (matchString("ConfigSetting", "FlipmagBaseURLMatchString", 5)) {
                                                        configSetting.flipmagBaseUrlMatchString = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Flip");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'o':
                                        if (matchLiteral("ConfigSetting", "Force", 2)) {
                                            switch (next()) {
                                                case 'A':
                                                    if (matchString("ConfigSetting", "ForceAccountForNewUsersRate", 6)) {
                                                        configSetting.forceAccountForNewUsersRate = readFloat();
                                                    }
                                                    continue;
                                                case 'H':
                                                    if (matchString("ConfigSetting", "ForceHideFlipButton", 6)) {
                                                        configSetting.forceHideFlipButton = readBoolean();
                                                    }
                                                    continue;
                                                case 'd':
                                                    if (matchString("ConfigSetting", "ForcedTOCReloadInterval", 6)) {
                                                        configSetting.forcedTocReloadInterval = readFloat();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Force");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "F");
                                        continue;
                                }
                            case 'G':
                                if (matchLiteral("ConfigSetting", "Google", 1)) {
                                    switch (next()) {
                                        case 'N':
                                            if (matchString("ConfigSetting", "GoogleNotificationSenderID", 7)) {
                                                configSetting.googleNotificationSenderId = readString();
                                            }
                                            continue;
                                        case 'R':
                                            if (matchLiteral("ConfigSetting", "GoogleReader", 7)) {
                                                switch (next()) {
                                                    case 'D':
                                                        if (matchString("ConfigSetting", "GoogleReaderDisabled", 13)) {
                                                            configSetting.googleReaderDisabled = readBoolean();
                                                        }
                                                        continue;
                                                    case 'M':
                                                        if (matchString("ConfigSetting", "GoogleReaderMaxDisplayedUnreadCount", 13)) {
                                                            configSetting.googleReaderMaxDisplayedUnreadCount = readInt();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("ConfigSetting", "GoogleReader");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            readKeyTail("ConfigSetting", "Google");
                                            continue;
                                    }
                                }
                                continue;
                            case 'H':
                                switch (next()) {
                                    case 'a':
                                        if (matchLiteral("ConfigSetting", "HappyUser", 2)) {
                                            switch (next()) {
                                                case 'H':
                                                    if (matchString("ConfigSetting", "HappyUserHasOwnLocale", 10)) {
                                                        configSetting.happyUserHasOwnLocale = readBoolean();
                                                    }
                                                    continue;
                                                case 'M':
                                                    if (matchLiteral("ConfigSetting", "HappyUserMinimum", 10)) {
                                                        switch (next()) {
                                                            case 'C':
                                                                if (matchString("ConfigSetting", "HappyUserMinimumConnectedServices", 17)) {
                                                                    configSetting.happyUserMinimumConnectedServices = readInt();
                                                                }
                                                                continue;
                                                            case 'D':
                                                                switch (next()) {
                                                                    case 'a':
                                                                        if (matchString("ConfigSetting", "HappyUserMinimumDaysSinceLastCrash", 18)) {
                                                                            configSetting.happyUserMinimumDaysSinceLastCrash = readInt();
                                                                        }
                                                                        continue;
                                                                    case 'e':
                                                                        if (matchString("ConfigSetting", "HappyUserMinimumDetailViewsSinceLastCrash", 18)) {
                                                                            configSetting.happyUserMinimumDetailViewsSinceLastCrash = readInt();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        readKeyTail("ConfigSetting", "HappyUserMinimumD");
                                                                        continue;
                                                                }
                                                            case 'F':
                                                                if (matchString("ConfigSetting", "HappyUserMinimumFlipsSinceLastCrash", 17)) {
                                                                    configSetting.happyUserMinimumFlipsSinceLastCrash = readInt();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "HappyUserMinimum");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "HappyUser");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'e':
                                        switch (next()) {
                                            case 'a':
                                                if (matchString("ConfigSetting", "HeartbeatInterval", 3)) {
                                                    configSetting.heartbeatInterval = readFloat();
                                                }
                                                continue;
                                            case 'l':
                                                if (matchString("ConfigSetting", "HelpURLString", 3)) {
                                                    configSetting.helpUrl = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("ConfigSetting", "He");
                                                continue;
                                        }
                                    default:
                                        readKeyTail("ConfigSetting", "H");
                                        continue;
                                }
                            case 'I':
                                if (matchLiteral("ConfigSetting", "In", 1)) {
                                    switch (next()) {
                                        case 'S':
                                            if (matchString("ConfigSetting", "InStoreLightboxURL", 3)) {
                                                configSetting.inStoreLightboxUrl = readString();
                                            }
                                            continue;
                                        case 'a':
                                            if (matchLiteral("ConfigSetting", "Inactive", 3)) {
                                                switch (next()) {
                                                    case 'A':
                                                        if (matchString("ConfigSetting", "InactiveAutomaticReloadInterval", 9)) {
                                                            configSetting.inactiveAutomaticReloadInterval = readFloat();
                                                        }
                                                        continue;
                                                    case 'I':
                                                        if (matchString("ConfigSetting", "InactiveInStoreResetInterval", 9)) {
                                                            configSetting.inactiveInStoreResetInterval = readFloat();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("ConfigSetting", "Inactive");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 'f':
                                            if (matchLiteral("ConfigSetting", "InfoPage", 3)) {
                                                switch (next()) {
                                                    case 'H':
                                                        if (matchString("ConfigSetting", "InfoPageHTML", 9)) {
                                                            configSetting.infoPageHtml = readString();
                                                        }
                                                        continue;
                                                    case 'L':
                                                        if (matchString("ConfigSetting", "InfoPageLandscapeHTML", 9)) {
                                                            configSetting.infoPageLandscapeHtml = readString();
                                                        }
                                                        continue;
                                                    case 'M':
                                                        if (matchString("ConfigSetting", "InfoPageMaxCount", 9)) {
                                                            configSetting.infoPageMaxCount = readInt();
                                                        }
                                                        continue;
                                                    case 'V':
                                                        if (matchString("ConfigSetting", "InfoPageVersion", 9)) {
                                                            configSetting.infoPageVersion = readInt();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("ConfigSetting", "InfoPage");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 'l':
                                            if (matchString("ConfigSetting", "InlineAMLSampleRate", 3)) {
                                                configSetting.inlineAmlSampleRate = readFloat();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("ConfigSetting", "In");
                                            continue;
                                    }
                                }
                                continue;
                            case 'L':
                                if (matchString("ConfigSetting", "LogStartFlipTime", 1)) {
                                    configSetting.logStartFlipTime = readBoolean();
                                }
                                continue;
                            case 'M':
                                switch (next()) {
                                    case 'a':
                                        switch (next()) {
                                            case 'g':
                                                if (matchLiteral("ConfigSetting", "Magazine", 3)) {
                                                    switch (next()) {
                                                        case 'C':
                                                            if (matchString("ConfigSetting", "MagazineCategories", 9)) {
                                                                configSetting.magazineCategories = readMagazineCategoryList();
                                                            }
                                                            continue;
                                                        case 's':
                                                            if (matchString("ConfigSetting", "MagazinesHelpURLString", 9)) {
                                                                configSetting.magazinesHelpUrlString = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("ConfigSetting", "Magazine");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 'r':
                                                if (matchString("ConfigSetting", "MarkLastPageReadDelay", 3)) {
                                                    configSetting.markLastPageReadDelay = readFloat();
                                                }
                                                continue;
                                            case 'x':
                                                switch (next()) {
                                                    case 'S':
                                                        if (matchString("ConfigSetting", "MaxSavedItemCount", 4)) {
                                                            configSetting.maxSavedItemCount = readInt();
                                                        }
                                                        continue;
                                                    case 'U':
                                                        if (matchString("ConfigSetting", "MaxUpdateAlerts", 4)) {
                                                            configSetting.maxUpdateAlerts = readInt();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("ConfigSetting", "Max");
                                                        continue;
                                                }
                                            default:
                                                readKeyTail("ConfigSetting", "Ma");
                                                continue;
                                        }
                                    case 'e':
                                        if (matchString("ConfigSetting", "MediumSearchDelayInterval", 2)) {
                                            configSetting.mediumSearchDelayInterval = readFloat();
                                        }
                                        continue;
                                    case 'i':
                                        if (matchLiteral("ConfigSetting", "Min", 2)) {
                                            switch (next()) {
                                                case 'L':
                                                    if (matchLiteral("ConfigSetting", "MinLaunchesToDisplay", 4)) {
                                                        switch (next()) {
                                                            case 'R':
                                                                if (matchString("ConfigSetting", "MinLaunchesToDisplayRateMe", 21)) {
                                                                    configSetting.minLaunchesToDisplayRateMe = readInt();
                                                                }
                                                                continue;
                                                            case 'U':
                                                                if (matchString("ConfigSetting", "MinLaunchesToDisplayUpdate", 21)) {
                                                                    configSetting.minLaunchesToDisplayUpdate = readInt();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "MinLaunchesToDisplay");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'T':
                                                    if (matchLiteral("ConfigSetting", "MinTimeToDisplayRateMe", 4)) {
                                                        switch (next()) {
                                                            case '"':
                                                                if (readStringStart()) {
                                                                    configSetting.minTimeToDisplayRateMe = readFloat();
                                                                }
                                                                continue;
                                                            case 'A':
                                                                if (matchString("ConfigSetting", "MinTimeToDisplayRateMeAfterRateLater", 23)) {
                                                                    configSetting.minTimeToDisplayRateMeAfterRateLater = readFloat();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "MinTimeToDisplayRateMe");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Min");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'o':
                                        if (matchString("ConfigSetting", "ModifyUserAgentForTabletServiceLogin", 2)) {
                                            configSetting.reportEnabled = readBoolean();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "M");
                                        continue;
                                }
                            case 'N':
                                switch (next()) {
                                    case 'Y':
                                        if (matchString("ConfigSetting", "NYTSubscribeLinkKindle", 2)) {
                                            configSetting.storeUrl = readString();
                                        }
                                        continue;
                                    case 'a':
                                        if (matchString("ConfigSetting", "NanoInlineAML", 2)) {
                                            configSetting.nanoInlineAml = readBoolean();
                                        }
                                        continue;
                                    case 'o':
                                        if (matchLiteral("ConfigSetting", "Notification", 2)) {
                                            switch (next()) {
                                                case 'I':
                                                    if (matchString("ConfigSetting", "NotificationIdRefreshOnServerInterval", 13)) {
                                                        configSetting.notificationIdRefreshOnServerInterval = readLong();
                                                    }
                                                    continue;
                                                case 's':
                                                    if (matchString("ConfigSetting", "NotificationsEnabled", 13)) {
                                                        configSetting.notificationsEnabled = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Notification");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "N");
                                        continue;
                                }
                            case 'P':
                                switch (next()) {
                                    case 'a':
                                        if (matchLiteral("ConfigSetting", "PauseNetworkAfterBackgroundedDelay", 2)) {
                                            switch (next()) {
                                                case '"':
                                                    if (readStringStart()) {
                                                        configSetting.pauseNetworkAfterBackgroundedDelay = readLong();
                                                    }
                                                    continue;
                                                case 'W':
                                                    if (matchString("ConfigSetting", "PauseNetworkAfterBackgroundedDelayWifi", 35)) {
                                                        configSetting.pauseNetworkAfterBackgroundedDelayWifi = readLong();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "PauseNetworkAfterBackgroundedDelay");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'e':
                                        if (matchString("ConfigSetting", "PerformanceUsageSample", 2)) {
                                            configSetting.sampleRate = readFloat();
                                        }
                                        continue;
                                    case 'r':
                                        if (matchString("ConfigSetting", "PrivacyPolicyURLString", 2)) {
                                            configSetting.privacyUrl = readString();
                                        }
                                        continue;
                                    case 'u':
                                        if (matchLiteral("ConfigSetting", "PushNotificationSettings", 2)) {
                                            switch (next()) {
                                                case '"':
                                                    if (readStringStart()) {
                                                        configSetting.pushNotificationSettings = readStringList();
                                                    }
                                                    continue;
                                                case 'D':
                                                    if (matchString("ConfigSetting", "PushNotificationSettingsDefaults", 25)) {
                                                        configSetting.pushNotificationSettingsDefaults = readObject();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "PushNotificationSettings");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "P");
                                        continue;
                                }
                            case 'R':
                                if (matchLiteral("ConfigSetting", "Re", 1)) {
                                    switch (next()) {
                                        case 'c':
                                            if (matchString("ConfigSetting", "RecycleBitmapRegionDecoder", 3)) {
                                                configSetting.storeEnabled = readBoolean();
                                            }
                                            continue;
                                        case 'f':
                                            if (matchString("ConfigSetting", "RefetchSectionsAndConfigJSONBackgroundDuration", 3)) {
                                                configSetting.refetchSectionsAndConfigJsonBackgroundDuration = readInt();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("ConfigSetting", "Re");
                                            continue;
                                    }
                                }
                                continue;
                            case 'S':
                                switch (next()) {
                                    case 'a':
                                        if (matchString("ConfigSetting", "SavedSectionStateValidTime", 2)) {
                                            configSetting.savedSectionStateValidTime = readInt();
                                        }
                                        continue;
                                    case 'e':
                                        if (matchLiteral("ConfigSetting", "SectionPickerF", 2)) {
                                            switch (next()) {
                                                case 'l':
                                                    if (matchString("ConfigSetting", "SectionPickerFlipboardIconImageURLString", 15)) {
                                                        configSetting.sectionPickerFlipboardIconImageUrlString = readString();
                                                    }
                                                    continue;
                                                case 'o':
                                                    if (matchString("ConfigSetting", "SectionPickerFolderIconImageURLString", 15)) {
                                                        configSetting.sectionPickerFolderIconImageUrlString = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "SectionPickerF");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'h':
                                        if (matchString("ConfigSetting", "ShortenedURLCharacterCount", 2)) {
                                            configSetting.shortenedUrlCharacterCount = readInt();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "S");
                                        continue;
                                }
                            case 'T':
                                switch (next()) {
                                    case 'e':
                                        if (matchString("ConfigSetting", "TermsOfUseURLString", 2)) {
                                            configSetting.termsUrl = readString();
                                        }
                                        continue;
                                    case 'o':
                                        if (matchLiteral("ConfigSetting", "Top", 2)) {
                                            switch (next()) {
                                                case 'L':
                                                    if (matchString("ConfigSetting", "TopLevelAccountSubsectionMaximumAge", 4)) {
                                                        configSetting.topLevelAccountSubsectionMaximumAge = readInt();
                                                    }
                                                    continue;
                                                case 'S':
                                                    if (matchLiteral("ConfigSetting", "TopStories", 4)) {
                                                        switch (next()) {
                                                            case 'L':
                                                                if (matchString("ConfigSetting", "TopStoriesLayoutFrequency", 11)) {
                                                                    configSetting.topStoriesLayoutFrequency = readInt();
                                                                }
                                                                continue;
                                                            case 'R':
                                                                if (matchString("ConfigSetting", "TopStoriesRequestCount", 11)) {
                                                                    configSetting.topStoryCount = readInt();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "TopStories");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Top");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'r':
                                        if (matchString("ConfigSetting", "TrustedWebViewDomainPattern", 2)) {
                                            configSetting.trustedWebViewDomainPattern = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "T");
                                        continue;
                                }
                            case 'U':
                                if (matchLiteral("ConfigSetting", "Usage", 1)) {
                                    switch (next()) {
                                        case 'H':
                                            if (matchString("ConfigSetting", "UsageHost", 6)) {
                                                configSetting.usageHost = readString();
                                            }
                                            continue;
                                        case 'S':
                                            if (matchLiteral("ConfigSetting", "UsageSe", 6)) {
                                                switch (next()) {
                                                    case 'n':
                                                        if (matchLiteral("ConfigSetting", "UsageSend", 8)) {
                                                            switch (next()) {
                                                                case 'F':
                                                                    if (matchString("ConfigSetting", "UsageSendFirstInterval", 10)) {
                                                                        configSetting.usageSendFirstInterval = readFloat();
                                                                    }
                                                                    continue;
                                                                case 'R':
                                                                    if (matchString("ConfigSetting", "UsageSendRepeatInterval", 10)) {
                                                                        configSetting.usageSendRepeatInterval = readFloat();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    readKeyTail("ConfigSetting", "UsageSend");
                                                                    continue;
                                                            }
                                                        }
                                                        continue;
                                                    case 's':
                                                        if (matchString("ConfigSetting", "UsageSessionRefreshInterval", 8)) {
                                                            configSetting.usageSessionRefreshInterval = readFloat();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("ConfigSetting", "UsageSe");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 'V':
                                            if (matchString("ConfigSetting", "UsageV2Host", 6)) {
                                                configSetting.usageV2Host = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("ConfigSetting", "Usage");
                                            continue;
                                    }
                                }
                                continue;
                            case 'W':
                                switch (next()) {
                                    case 'e':
                                        if (matchString("ConfigSetting", "WebViewRefererString", 2)) {
                                            configSetting.shareUrlBase = readString();
                                        }
                                        continue;
                                    case 'i':
                                        if (matchString("ConfigSetting", "WidgetLogoHintEnabled", 2)) {
                                            configSetting.widgetLogoHintEnabled = readBoolean();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "W");
                                        continue;
                                }
                            case 'f':
                                if (matchLiteral("ConfigSetting", "forceUpgradeHiddenLauncherIconBuild", 1)) {
                                    switch (next()) {
                                        case '"':
                                            if (readStringStart()) {
                                                configSetting.forceUpgradeHiddenLauncherIconBuild = readBoolean();
                                            }
                                            continue;
                                        case 'A':
                                            if (matchString("ConfigSetting", "forceUpgradeHiddenLauncherIconBuildAfterViewSectionOrItemCount", 36)) {
                                                configSetting.cacheDays = readInt();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("ConfigSetting", "forceUpgradeHiddenLauncherIconBuild");
                                            continue;
                                    }
                                }
                                continue;
                            case 'g':
                                if (matchString("ConfigSetting", "geoCountryCode", 1)) {
                                    configSetting.accounts = readGeoCountryCodeMap();
                                }
                                continue;
                            case 'i':
                                if (matchString("ConfigSetting", "idioms", 1)) {
                                    configSetting.idioms = readSettingMap();
                                }
                                continue;
                            case 's':
                                switch (next()) {
                                    case 'h':
                                        if (matchString("ConfigSetting", "showDefaultMagzinesRate", 2)) {
                                            configSetting.showDefaultMagzinesRate = readFloat();
                                        }
                                        continue;
                                    case 't':
                                        if (matchString("ConfigSetting", "stores", 2)) {
                                            configSetting.stores = readSettingMap();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "s");
                                        continue;
                                }
                            case 'v':
                                if (matchString("ConfigSetting", "variants", 1)) {
                                    configSetting.variants = readSettingMap();
                                }
                                continue;
                            default:
                                readKeyTail("ConfigSetting", "");
                                continue;
                        }
                    case '}':
                        next();
                        return configSetting;
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

/**
 * Hand-rolled JSON deserializers.
 */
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

    private MagazineCategory readMagazineCategory() throws IOException {
        if (beginObject()) {
            MagazineCategory section = new MagazineCategory();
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

    private List<MagazineCategory> readMagazineCategoryList() throws IOException {
        if (beginArray()) {
            List<MagazineCategory> magazineCategoryList = new ArrayList<MagazineCategory>();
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

    private FeedArticle readFeedArticle() throws IOException {
        if (beginObject()) {
            FeedArticle article = new FeedArticle();
            while (true) {
                switch (current) {
                case '"':
                    switch (next()) {
                    case 'p':
                        if (matchString("FeedArticle", "partnerID", 1)) {
                            article.partnerID = readString();
                        }
                        break;
                    case 's':
                        if (matchString("FeedArticle", "sectionID", 1)) {
                            article.sectionID = readString();
                        }
                        break;
                    case 't':
                        if (matchString("FeedArticle", "templatePath", 1)) {
                            article.templatePath = readString();
                        }
                        break;
                    case 'u':
                        if (matchString("FeedArticle", "url", 1)) {
                            article.url = readString();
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
                    return article;
                default:
                    fail();
                }
            }
        }
        return null;
    }

    // Reads one FeedItem object; keys are matched character by character.
    public final FeedItem2 readFeedItem() throws IOException {
        if (!beginObject()) {
            return null;
        }
        FeedItem2 feedItem = new FeedItem2();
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
                                        feedItem.sourceInfo = readObject();
                                    }
                                    continue;
                                case 108:
                                    switch (next()) {
                                        case 98:
                                            if (matchLiteral("FeedItem", "album", 3)) {
                                                switch (next()) {
                                                    case 34:
                                                        if (readStringStart()) {
                                                            feedItem.badgeKey = readString();
                                                        }
                                                        continue;
                                                    case 65:
                                                        if (matchString("FeedItem", "albumArtImage", 6)) {
                                                            feedItem.mediumImage = parseImage();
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
                                                                            feedItem.sponsorName = readString();
                                                                        }
                                                                        continue;
                                                                    case 69:
                                                                        if (matchString("FeedItem", "articleMarkupEscaped", 14)) {
                                                                            feedItem.sponsorUrl = readString();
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
                                                    feedItem.bodyKey = readString();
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
                                                            feedItem.footerKey = readString();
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
                                                                    feedItem.sectionName = readString();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("FeedItem", "authorD");
                                                                continue;
                                                        }
                                                    case 73:
                                                        if (matchString("FeedItem", "authorImage", 7)) {
                                                            feedItem.thumbInfo = parseImage();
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
                                                                    feedItem.sourceId = readString();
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
                                                                    feedItem.canComment = readBoolean();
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
                                        feedItem.dedupeKey = readString();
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
                                                feedItem.fullImage = parseImage();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("FeedItem", "co");
                                            continue;
                                    }
                                case 114:
                                    if (matchString("FeedItem", "crossPosts", 2)) {
                                        feedItem.childItems = readFeedItems();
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
                                        feedItem.createdTime = readLong();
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
                                        feedItem.summaryText = feedItem.sourceUrlRaw = readString();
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
                                        feedItem.sourceKey = readString();
                                    }
                                    continue;
                                case 97:
                                    if (matchString("FeedItem", "hashCode", 2)) {
                                        feedItem.hashValue = readInt();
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
                                        feedItem.canonicalUrl = readString();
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
                                                            feedItem.largeImage = parseImage();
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
                                                            feedItem.smallImage = parseImage();
                                                        }
                                                        continue;
                                                    case 116:
                                                        if (matchString("FeedItem", "inlineItems", 8)) {
                                                            feedItem.innerItems = readFeedItems();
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
                                                    feedItem.subItems = readFeedItems();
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
                                        feedItem.geoPlace = readFeedItemLocation();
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
                                                                    feedItem.visibility = readString();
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
                                                        feedItem.magnetData = readValue();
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
                                        feedItem.isFeatured = readBoolean();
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
                                                            feedItem.defaultHeight = readInt();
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
                                                    feedItem.defaultWidth = readInt();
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
                                                feedItem.sectionId2 = readString();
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
                                                            feedItem.videoImage = parseImage();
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
                                                        feedItem.reason = readFeedItemNote();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("FeedItem", "rea");
                                                    continue;
                                            }
                                        case 102:
                                            if (matchString("FeedItem", "referredByItems", 3)) {
                                                feedItem.relatedItems = readFeedItems();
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
                                                            feedItem.rawUrl = readString();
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
                                                    feedItem.shortDescription = readString();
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
                                                            feedItem.magazine = readFeedSection();
                                                        }
                                                        continue;
                                                    case 73:
                                                        if (matchLiteral("FeedItem", "sectionID", 8)) {
                                                            switch (next()) {
                                                                case 34:
                                                                    if (readStringStart()) {
                                                                        feedItem.sectionId = readString();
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
                                                            feedItem.attributions = readFeedSectionLinks();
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
                                                feedItem.serviceKey = readString();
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
                                                            feedItem.sourceDomainUrl = readString();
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
                                                    feedItem.isPromoted = readBoolean();
                                                }
                                                continue;
                                            case 67:
                                                if (matchString("FeedItem", "sponsoredCampaign", 10)) {
                                                    feedItem.topicUrl = readString();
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
                                                    feedItem.flavor = readString();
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
                                                feedItem.thumbnailImage = parseImage();
                                            }
                                            continue;
                                        case 109:
                                            if (matchString("FeedItem", "time", 3)) {
                                                feedItem.time = readInt();
                                            }
                                            continue;
                                        case 116:
                                            if (matchString("FeedItem", "title", 3)) {
                                                feedItem.title = feedItem.sourceUrl = readString();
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
                                                            feedItem.isEditorPick = readBoolean();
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
                                        feedItem.tagList = readStringList();
                                    }
                                    continue;
                                case 115:
                                    if (matchLiteral("FeedItem", "user", 2)) {
                                        switch (next()) {
                                            case 34:
                                                if (readStringStart()) {
                                                    feedItem.stats = readUserServices();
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
                                                            feedItem.shortUrl = readString();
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
                                                                    feedItem.provider = readString();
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

// Keys are recognised one character at a time: each nested switch consumes the next
// character of the key until a unique field name is reached.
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
                                                        obj.authorDescription = readString();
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
                                                obj.userName = readString();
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
                                    obj.description = readString();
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
                                                obj.remoteId = readString();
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
                                            obj.service = readString();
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
                                                    obj.coverImage = parseImage();
                                                }
                                                continue;
                                            case 116:
                                                if (matchString("FeedSection", "title", 3)) {
                                                    obj.title = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("FeedSection", "ti");
                                                continue;
                                        }
                                    case 121:
                                        if (matchString("FeedSection", "type", 2)) {
                                            obj.type = readString();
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

	private ImageVariant parseFlipImage() throws IOException {
		if (beginObject()) {
			ImageVariant data = new ImageVariant();
			for (;;) {
				switch (current) {
				case 0x22:
					switch (next()) {
					case 0x75:
						if (matchString("FlipResponse$FlipImage", "url", 1)) {
							data.url = readString();
						}
						break;
					case 0x74:
						if (matchString("FlipResponse$FlipImage", "type", 1)) {
							data.type = readString();
						}
						break;
					case 0x6c:
						if (matchString("FlipResponse$FlipImage", "length", 1)) {
							data.length = readInt();
						}
						break;
					case 0x77:
						if (matchString("FlipResponse$FlipImage", "width", 1)) {
							data.width = readInt();
						}
						break;
					case 0x68:
						switch (next()) {
						case 0x65:
							if (matchString("FlipResponse$FlipImage", "height", 2)) {
								data.height = readInt();
							}
							break;
						case 0x69:
							if (matchString("FlipResponse$FlipImage", "hints", 2)) {
								data.hints = readString();
							}
							break;
						default:
							readKeyTail("FlipResponse$FlipImage", "h");
						}
						break;
					default:
						readKeyTail("FlipResponse$FlipImage", "");
					}
					break;
				case 0x7d:
					next();
					return data;
				case 0x0d:
				case 0x09:
				case 0x0a:
				case 0x20:
				case 0x2c:
					next();
					break;
				default:
					fail();
				}
			}
		}
		return null;
	}

	private ImageSet parseFlipImagesResult() throws IOException {
		if (beginObject()) {
			ImageSet data = new ImageSet();
			for (;;) {
				switch (current) {
				case 0x22:
					switch (next()) {
					case 0x65:
						if (matchString("FlipResponse$FlipImagesResult", "expires", 1)) {
							data.expires = readDateResult();
						}
						break;
					case 0x63:
						if (matchString("FlipResponse$FlipImagesResult", "created", 1)) {
							data.created = readDateResult();
						}
						break;
					case 0x72:
						if (matchString("FlipResponse$FlipImagesResult", "referrer", 1)) {
							data.referrer = readString();
						}
						break;
					case 0x64:
						if (matchString("FlipResponse$FlipImagesResult", "domain", 1)) {
							data.domain = readString();
						}
						break;
					case 0x6f:
						if (matchString("FlipResponse$FlipImagesResult", "original", 1)) {
							data.original = parseFlipImage();
						}
						break;
					case 0x6d:
						if (matchString("FlipResponse$FlipImagesResult", "medium", 1)) {
							data.medium = parseFlipImage();
						}
						break;
					case 0x73:
						if (matchString("FlipResponse$FlipImagesResult", "small", 1)) {
							data.small = parseFlipImage();
						}
						break;
					case 0x75:
						if (matchString("FlipResponse$FlipImagesResult", "url", 1)) {
							data.url = readString();
						}
						break;
					case 0x66:
						if (matchString("FlipResponse$FlipImagesResult", "fullscreen", 1)) {
							data.fullscreen = readBoolean();
						}
						break;
					default:
						readKeyTail("FlipResponse$FlipImagesResult", "");
					}
					break;
				case 0x7d:
					next();
					return data;
				case 0x0d:
				case 0x09:
				case 0x0a:
				case 0x20:
				case 0x2c:
					next();
					break;
				default:
					fail();
				}
			}
		}
		return null;
	}

	private List<ImageSet> parseFlipImagesResultList() throws IOException {
		if (beginArray()) {
			List<ImageSet> list = new ArrayList<ImageSet>();
			for (;;) {
				switch (current) {
				case 0x7b:
				case 0x6e:
					list.add(parseFlipImagesResult());
					break;
				case 0x5d:
					next();
					return list;
				case 0x0d:
				case 0x09:
				case 0x0a:
				case 0x20:
				case 0x2c:
					next();
					break;
				default:
					fail();
				}
			}
		}
		return null;
	}

	private ImageData parseImage() throws IOException {
		if (beginObject()) {
			ImageData data = new ImageData();
			for (;;) {
				switch (current) {
				case 0x22:
					switch (next()) {
					case 0x73:
						if (matchString("Image", "smallURL", 1)) {
							data.originalUrl = readString();
						}
						break;
					case 0x6d:
						if (matchString("Image", "mediumURL", 1)) {
							data.largeUrl = readString();
						}
						break;
					case 0x6c:
						if (matchString("Image", "largeURL", 1)) {
							data.mediumUrl = readString();
						}
						break;
					case 0x78:
						if (matchString("Image", "xlargeURL", 1)) {
							data.fallbackUrl = readString();
						}
						break;
					case 0x74:
						if (matchString("Image", "thumbnailURL", 1)) {
							data.thumbnailURL = readString();
						}
						break;
					case 0x61:
						if (matchString("Image", "attribution", 1)) {
							data.credit = readString();
						}
						break;
					case 0x6f:
						if (matchLiteral("Image", "original_", 1)) {
							switch (next()) {
							case 0x68:
								switch (next()) {
								case 0x65:
									if (matchString("Image", "original_height", 11)) {
										data.height = readInt();
									}
									break;
								case 0x69:
									if (matchString("Image", "original_hints", 11)) {
										data.options = readString();
									}
									break;
								default:
									readKeyTail("Image", "original_h");
								}
								break;
							case 0x66:
								if (matchString("Image", "original_features", 10)) {
									data.originalFeatures = readString();
								}
								break;
							case 0x77:
								if (matchString("Image", "original_width", 10)) {
									data.width = readInt();
								}
								break;
							default:
								readKeyTail("Image", "original_");
							}
						}
						break;
					default:
						readKeyTail("Image", "");
					}
					break;
				case 0x7d:
					next();
					return data;
				case 0x0d:
				case 0x09:
				case 0x0a:
				case 0x20:
				case 0x2c:
					next();
					break;
				default:
					fail();
				}
			}
		}
		return null;
	}

	public final Invite parseInvite() throws IOException {
		if (beginObject()) {
			Invite data = new Invite();
			for (;;) {
				switch (current) {
				case 0x22:
					switch (next()) {
					case 0x69:
						if (matchString("Invite", "inviteToken", 1)) {
							data.inviteToken = readString();
						}
						break;
					case 0x73:
						if (matchString("Invite", "service", 1)) {
							data.service = readString();
						}
						break;
					case 0x74:
						if (matchString("Invite", "title", 1)) {
							data.title = readString();
						}
						break;
					case 0x6d:
						if (matchString("Invite", "magazineTarget", 1)) {
							data.magazineTarget = readString();
						}
						break;
					case 0x61:
						if (matchLiteral("Invite", "author", 1)) {
							switch (next()) {
							case 0x55:
								switch (next()) {
								case 0x73:
									if (matchString("Invite", "authorUsername", 8)) {
										data.authorUsername = readString();
									}
									break;
								case 0x52:
									if (matchString("Invite", "authorURL", 8)) {
										data.authorURL = readString();
									}
									break;
								default:
									readKeyTail("Invite", "authorU");
								}
								break;
							case 0x44:
								switch (next()) {
								case 0x65:
									if (matchString("Invite", "authorDescription", 8)) {
										data.authorDescription = readString();
									}
									break;
								case 0x69:
									if (matchString("Invite", "authorDisplayName", 8)) {
										data.authorDisplayName = readString();
									}
									break;
								default:
									readKeyTail("Invite", "authorD");
								}
								break;
							case 0x49:
								if (matchString("Invite", "authorImage", 7)) {
									data.authorImage = parseImage();
								}
								break;
							default:
								readKeyTail("Invite", "author");
							}
						}
						break;
					default:
						readKeyTail("Invite", "");
					}
					break;
				case 0x7d:
					next();
					return data;
				case 0x0d:
				case 0x09:
				case 0x0a:
				case 0x20:
				case 0x2c:
					next();
					break;
				default:
					fail();
				}
			}
		}
		return null;
	}

	public final TemplateMap parseLightBoxes() throws IOException {
		TemplateMap data = null;
		if (beginObject()) {
			data = new TemplateMap();
			for (;;) {
				switch (current) {
				case 0x22:
					if (matchString("LightBoxes", "lightboxes", 0)) {
						Map<String, NodePair> map;
						if (beginObjectNullable()) {
							map = new HashMap<String, NodePair>();
							mapLoop:
							for (;;) {
								switch (current) {
								case 0x22:
									// read the key, then skip whitespace and the colon before its value
									next();
									int keyStart = pos - 1;
									String key = readStringSlice(keyStart);
									while ((current == 0x20) || (current == 0x09) || (current == 0x0d) || (current == 0x0a) || (current == 0x3a)) {
										next();
									}
									map.put(key, parseLightBox());
									break;
								case 0x0d:
								case 0x09:
								case 0x0a:
								case 0x20:
								case 0x2c:
									next();
									break;
								case 0x7d:
									next();
									break mapLoop;
								default:
									fail();
								}
							}
						}
						else {
							map = null;
						}
						data.templates = map;
					}
					break;
				case 0x0d:
				case 0x09:
				case 0x0a:
				case 0x20:
				case 0x2c:
					next();
					break;
				case 0x7d:
					next();
					return data;
				default:
					fail();
				}
			}
		}
		return data;
	}

	private TreeNode parseLightBoxDevice() throws IOException {
		TreeNode data = null;
		if (beginObject()) {
			data = new TreeNode();
			for (;;) {
				switch (current) {
				case 0x22:
					switch (next()) {
					case 0x70:
						if (matchString("LightBoxes$Device", "pages", 1)) {
							List<Metadata> list;
							if (beginArray()) {
								list = new ArrayList<Metadata>();
								pagesLoop:
								for (;;) {
									switch (current) {
									case 0x7b:
									case 0x6e:
										list.add(parseLightBoxPage());
										break;
									case 0x0d:
									case 0x09:
									case 0x0a:
									case 0x20:
									case 0x2c:
										next();
										break;
									case 0x5d:
										next();
										break pagesLoop;
									default:
										fail();
									}
								}
							}
							else {
								list = null;
							}
							data.pages = list;
						}
						break;
					case 0x69:
						if (matchString("LightBoxes$Device", "ipad", 1)) {
							data.ipad = parseLightBoxDevice();
						}
						break;
					default:
						readKeyTail("LightBoxes$Device", "");
					}
					break;
				case 0x7d:
					next();
					return data;
				case 0x0d:
				case 0x09:
				case 0x0a:
				case 0x20:
				case 0x2c:
					next();
					break;
				default:
					fail();
				}
			}
		}
		return data;
	}

	private NodePair parseLightBox() throws IOException {
		if (beginObject()) {
			NodePair data = new NodePair();
			for (;;) {
				switch (current) {
				case 0x22:
					if (matchLiteral("LightBoxes$LightBox", "ip", 0)) {
						switch (next()) {
						case 0x68:
							if (matchString("LightBoxes$LightBox", "iphone", 3)) {
								data.left = parseLightBoxDevice();
							}
							break;
						case 0x61:
							if (matchString("LightBoxes$LightBox", "ipad", 3)) {
								data.right = parseLightBoxDevice();
							}
							break;
						default:
							readKeyTail("LightBoxes$LightBox", "ip");
						}
					}
					break;
				case 0x0d:
				case 0x09:
				case 0x0a:
				case 0x20:
				case 0x2c:
					next();
					break;
				case 0x7d:
					next();
					return data;
				default:
					fail();
				}
			}
		}
		return null;
	}

	private Metadata parseLightBoxPage() throws IOException {
		if (beginObject()) {
			Metadata data = new Metadata();
			for (;;) {
				switch (current) {
				case 0x22:
					switch (next()) {
					case 0x64:
						if (matchString("LightBoxes$Page", "descriptionKey", 1)) {
							data.key = readString();
						}
						break;
					case 0x74:
						if (matchString("LightBoxes$Page", "titleKey", 1)) {
							data.value = readString();
						}
						break;
					case 0x69:
						if (matchString("LightBoxes$Page", "imageFilename", 1)) {
							data.icon = readString();
						}
						break;
					case 0x72:
						if (matchString("LightBoxes$Page", "rightButtonTitleKey", 1)) {
							data.rightButtonTitleKey = readString();
						}
						break;
					case 0x61:
						if (matchString("LightBoxes$Page", "auxiliaryButtonTitleKey", 1)) {
							data.auxiliaryButtonTitleKey = readString();
						}
						break;
					case 0x63:
						if (matchString("LightBoxes$Page", "customIdentifier", 1)) {
							data.link = readString();
						}
						break;
					default:
						readKeyTail("LightBoxes$Page", "");
					}
					break;
				case 0x0d:
				case 0x09:
				case 0x0a:
				case 0x20:
				case 0x2c:
					next();
					break;
				case 0x7d:
					next();
					return data;
				default:
					fail();
				}
			}
		}
		return null;
	}

	private ContentBlob parseLink() throws IOException {
		if (beginObject()) {
			ContentBlob data = new ContentBlob();
			for (;;) {
				switch (current) {
				case 0x22:
					switch (next()) {
					case 0x74:
						if (matchString("Link", "type", 1)) {
							data.contentType = readString();
						}
						break;
					case 0x69:
						if (matchString("Link", "id", 1)) {
							data.path = readString();
						}
						break;
					case 0x68:
						if (matchString("Link", "hints", 1)) {
							data.encoding = readString();
						}
						break;
					default:
						readKeyTail("Link", "");
					}
					break;
				case 0x7d:
					next();
					return data;
				case 0x0d:
				case 0x09:
				case 0x0a:
				case 0x20:
				case 0x2c:
					next();
					break;
				default:
					fail();
				}
			}
		}
		return null;
	}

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
                                            magazine.sourceInfo = readObject();
                                        }
                                        continue;
                                    case 'l':
                                        switch (next()) {
                                            case 'b':
                                                if (matchLiteral("Magazine", "album", 3)) {
                                                    switch (next()) {
                                                        case '\"':
                                                            if (readStringStart()) {
                                                                magazine.badgeKey = readString();
                                                            }
                                                            continue;
                                                        case 'A':
                                                            if (matchString("Magazine", "albumArtImage", 6)) {
                                                                magazine.mediumImage = parseImage();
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
                                                                                magazine.sponsorName = readString();
                                                                            }
                                                                            continue;
                                                                        case 'E':
                                                                            if (matchString("Magazine", "articleMarkupEscaped", 14)) {
                                                                                magazine.sponsorUrl = readString();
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
                                                        magazine.bodyKey = readString();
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
                                                                magazine.footerKey = readString();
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
                                                                magazine.edition = readAuthor();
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
                                                                        magazine.sectionName = readString();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    readKeyTail("Magazine", "authorD");
                                                                    continue;
                                                            }
                                                        case 'I':
                                                            if (matchString("Magazine", "authorImage", 7)) {
                                                                magazine.thumbInfo = parseImage();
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
                                                                        magazine.sourceId = readString();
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
                                                                        magazine.canComment = readBoolean();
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
                                                                magazine.categoryId = readString();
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
                                            magazine.dedupeKey = readString();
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
                                                    magazine.fullImage = parseImage();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "co");
                                                continue;
                                        }
                                    case 'r':
                                        if (matchString("Magazine", "crossPosts", 2)) {
                                            magazine.childItems = readFeedItems();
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
                                            magazine.createdTime = readLong();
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
                                            magazine.errorMessage = readString();
                                        }
                                        continue;
                                    case 'x':
                                        if (matchString("Magazine", "excerptText", 2)) {
                                            magazine.summaryText = readString();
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
                                            magazine.sourceKey = readString();
                                        }
                                        continue;
                                    case 'a':
                                        if (matchString("Magazine", "hashCode", 2)) {
                                            magazine.hashValue = readInt();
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
                                            magazine.canonicalUrl = readString();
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
                                                                magazine.largeImage = parseImage();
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
                                                                magazine.smallImage = parseImage();
                                                            }
                                                            continue;
                                                        case 't':
                                                            if (matchString("Magazine", "inlineItems", 8)) {
                                                                magazine.innerItems = readFeedItems();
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
                                                        magazine.subItems = readFeedItems();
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
                                                    magazine.content = parseLink();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("Magazine", "li");
                                                continue;
                                        }
                                    case 'o':
                                        if (matchString("Magazine", "location", 2)) {
                                            magazine.geoPlace = readFeedItemLocation();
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
                                                                                        magazine.canChangePrivacy = readBoolean();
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
                                                                                    magazine.startTime = readLong();
                                                                                }
                                                                                continue;
                                                                            case 'L':
                                                                                if (matchString("Magazine", "magazineDateLastPosted", 13)) {
                                                                                    magazine.endTime = readLong();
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
                                                                        magazine.visibility = readString();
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
                                                            magazine.magnetData = readObject();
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
                                            magazine.isFeatured = readBoolean();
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
                                                                magazine.defaultHeight = readInt();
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
                                                        magazine.defaultWidth = readInt();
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
                                                    magazine.sectionId2 = readString();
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
                                                                magazine.videoImage = parseImage();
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
                                                    magazine.relatedItems = readFeedItems();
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
                                                                magazine.magazineId = magazine.remoteId = readString();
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
                                                        magazine.shortDescription = readString();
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
                                                                magazine.magazine = readFeedSection();
                                                            }
                                                            continue;
                                                        case 'I':
                                                            if (matchLiteral("Magazine", "sectionID", 8)) {
                                                                switch (next()) {
                                                                    case '\"':
                                                                        if (readStringStart()) {
                                                                            magazine.sectionId = readString();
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
                                                                magazine.attributions = readFeedSectionLinks();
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
                                                    magazine.serviceKey = readString();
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
                                                                magazine.sourceUrl = readString();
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
                                                        magazine.isPromoted = readBoolean();
                                                    }
                                                    continue;
                                                case 'C':
                                                    if (matchString("Magazine", "sponsoredCampaign", 10)) {
                                                        magazine.topicUrl = readString();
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
                                                        magazine.flavor = readString();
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
                                                    magazine.thumbnailImage = parseImage();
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
                                                                magazine.isEditorPick = readBoolean();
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
                                            magazine.tagList = readStringList();
                                        }
                                        continue;
                                    case 's':
                                        if (matchLiteral("Magazine", "user", 2)) {
                                            switch (next()) {
                                                case '\"':
                                                    if (readStringStart()) {
                                                        magazine.stats = readUserServices();
                                                    }
                                                    continue;
                                                case 'i':
                                                    if (matchString("Magazine", "userid", 5)) {
                                                        magazine.userId = readString();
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
                                                                magazine.shortUrl = readString();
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
                                                                        magazine.provider = readString();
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

// Readers for search results, section lists and section page templates of the API JSON.
// Object keys are dispatched on their characters one at a time.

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
                                        item.categoryTitle = readString();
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
                                item.feedType = readString();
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
                            item.description = readString();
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
                                    item.description = readString();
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

// Reads section page areas, sidebar groups and their render hints, sections and
// user info responses from JSON.

	private PageEdges readSectionPageArea() throws IOException {
		if (beginObject()) {
			PageEdges pageArea = new PageEdges();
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
								if (matchString("SectionPageTemplate$Area", "allowedTypes", 1)) {
									pageArea.labels = readStringList();
								}
								break;
							case 'f':
								if (matchLiteral("SectionPageTemplate$Area", "fullBleed", 1)) {
									switch (next()) {
										case 'P':
											if (matchString("SectionPageTemplate$Area", "fullBleedPortrait", 10)) {
												pageArea.isHalf = readBoolean();
											}
											break;
										case 'L':
											if (matchString("SectionPageTemplate$Area", "fullBleedLandscape", 10)) {
												pageArea.isFull = readBoolean();
											}
											break;
										default:
											readKeyTail("SectionPageTemplate$Area", "fullBleed");
											break;
									}
								}
								break;
							case 'h':
								if (matchString("SectionPageTemplate$Area", "height", 1)) {
									pageArea.right = readFloat();
								}
								break;
							case 'l':
								if (matchString("SectionPageTemplate$Area", "landscapeArea", 1)) {
									pageArea.isMirrored = readBoolean();
								}
								break;
							case 'w':
								if (matchString("SectionPageTemplate$Area", "width", 1)) {
									pageArea.left = readFloat();
								}
								break;
							case 'x':
								if (matchString("SectionPageTemplate$Area", "x", 1)) {
									pageArea.top = readFloat();
								}
								break;
							case 'y':
								if (matchString("SectionPageTemplate$Area", "y", 1)) {
									pageArea.bottom = readFloat();
								}
								break;
							default:
								readKeyTail("SectionPageTemplate$Area", "");
								break;
						}
						break;
					case '}':
						next();
						return pageArea;
					default:
						fail();
				}
			}
		} else {
			return null;
		}
	}

	private List<PageEdges> readSectionPageAreas() throws IOException {
		if (beginArray()) {
			List<PageEdges> values = new ArrayList<>();
			while (true) {
				switch (current) {
					case '\t':
					case '\n':
					case '\r':
					case ' ':
					case ',':
						next();
						break;
					case ']':
						next();
						return values;
					case 'n':
					case '{':
						values.add(readSectionPageArea());
						break;
					default:
						fail();
				}
			}
		} else {
			return null;
		}
	}

	public final ItemContainer readSidebarGroup() throws IOException {
		ItemContainer value = null;
		if (beginObject()) {
			value = new ItemContainer();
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
							case 'i':
								switch (next()) {
									case 'm':
										if (matchString("SidebarGroup", "impressionValue", 2)) {
											value.etag = readString();
										}
										break;
									case 't':
										if (matchString("SidebarGroup", "items", 2)) {
											value.items = readFeedItems();
										}
										break;
									default:
										readKeyTail("SidebarGroup", "i");
										break;
								}
								break;
							case 's':
								switch (next()) {
									case 'h':
										if (matchString("SidebarGroup", "showInline", 2)) {
											value.isHeadline = readBoolean();
										}
										break;
									case 'e':
										if (matchString("SidebarGroup", "service", 2)) {
											value.lastUpdate = readString();
										}
										break;
									default:
										readKeyTail("SidebarGroup", "s");
										break;
								}
								break;
							case 't':
								switch (next()) {
									case 'i':
										if (matchString("SidebarGroup", "title", 2)) {
											value.title = readString();
										}
										break;
									case 'y':
										if (matchString("SidebarGroup", "type", 2)) {
											value.subtitle = readString();
										}
										break;
									default:
										readKeyTail("SidebarGroup", "t");
										break;
								}
								break;
							case 'g':
								if (matchString("SidebarGroup", "groupId", 1)) {
									value.id = readString();
								}
								break;
							case 'r':
								if (matchString("SidebarGroup", "renderHints", 1)) {
									List<PageboxLayout> temp = null;
									if (beginArray()) {
										temp = new ArrayList<>();
										while (true) {
											switch (current) {
												case '\t':
												case '\n':
												case '\r':
												case ' ':
												case ',':
													next();
													continue;
												case ']':
													next();
													break;
												case 'n':
												case '{':
													temp.add(readSidebarRenderHints());
													continue;
												default:
													fail();
													continue;
											}
											break;
										}
									}
									value.layouts = temp;
								}
								break;
							default:
								readKeyTail("SidebarGroup", "");
								break;
						}
						break;
					case '}':
						next();
						return value;
					default:
						fail();
				}
			}
		} else {
			return value;
		}
	}

	private List<ItemContainer> readSidebarGroups() throws IOException {
		if (beginArray()) {
			List<ItemContainer> values = new ArrayList<>();
			while (true) {
				switch (current) {
					case '\t':
					case '\n':
					case '\r':
					case ' ':
					case ',':
						next();
						break;
					case ']':
						next();
						return values;
					case 'n':
					case '{':
						values.add(readSidebarGroup());
						break;
					default:
						fail();
				}
			}
		} else {
			return null;
		}
	}

	private PageboxLayout readSidebarRenderHints() throws IOException {
		if (beginObject()) {
			PageboxLayout rh = new PageboxLayout();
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
							case 'h':
								if (matchString("SidebarGroup$RenderHints", "highlightedColor", 1)) {
									rh.caption = readString();
								}
								break;
							case 's':
								switch (next()) {
									case 'h':
										if (matchString("SidebarGroup$RenderHints", "showImages", 2)) {
											rh.isFeatured = readBoolean();
										}
										break;
									case 't':
										if (matchString("SidebarGroup$RenderHints", "style", 2)) {
											rh.backgroundColor = readString();
										}
										break;
									default:
										readKeyTail("SidebarGroup$RenderHints", "s");
										break;
								}
								break;
							case 'p':
								if (matchString("SidebarGroup$RenderHints", "pageIndex", 1)) {
									rh.color = readInt();
								}
								break;
							case 't':
								switch (next()) {
									case 'e':
										if (matchString("SidebarGroup$RenderHints", "textColor", 2)) {
											rh.textStyle = readString();
										}
										break;
									case 'i':
										if (matchString("SidebarGroup$RenderHints", "titleColor", 2)) {
											rh.alignment = readString();
										}
										break;
									case 'y':
										if (matchString("SidebarGroup$RenderHints", "type", 2)) {
											rh.type = readString();
										}
										break;
									default:
										readKeyTail("SidebarGroup$RenderHints", "t");
										break;
								}
								break;
							case 'd':
								if (matchString("SidebarGroup$RenderHints", "dividerColor", 1)) {
									rh.fontFamily = readString();
								}
								break;
							case 'b':
								if (matchString("SidebarGroup$RenderHints", "backgroundColor", 1)) {
									rh.name = readString();
								}
								break;
							case 'l':
								if (matchString("SidebarGroup$RenderHints", "logoImage", 1)) {
									rh.image = parseImage();
								}
								break;
							case 'a':
								if (matchString("SidebarGroup$RenderHints", "alwaysShowMore", 1)) {
									rh.isVisible = readBoolean();
								}
								break;
							default:
								readKeyTail("SidebarGroup$RenderHints", "");
								break;
						}
						break;
					case '}':
						next();
						return rh;
					default:
						fail();
				}
			}
		} else {
			return null;
		}
	}

	public final Feed readFeed() throws IOException {
		Feed value = null;
		if (beginObject()) {
			value = new Feed();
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
						String name = readString();
						skipSeparators();
						if (name.equals("brick")) {
							Brick temp = null;
							if (beginObject()) {
								temp = new Brick();
								while (true) {
									switch (current) {
										case '\t':
										case '\n':
										case '\r':
										case ' ':
										case ',':
											next();
											continue;
										case '"':
											switch (next()) {
												case 'h':
													if (matchString("Brick", "height", 1)) {
														temp.height = readInt();
													}
													break;
												case 'i':
													if (matchString("Brick", "imageURL", 1)) {
														temp.imageUrl = readString();
													}
													break;
												case 's':
													if (matchLiteral("Brick", "show", 1)) {
														switch (next()) {
															case 'A':
																switch (next()) {
																	case 'u':
																		if (matchString("Brick", "showAuthor", 6)) {
																			temp.showAuthor = readBoolean();
																		}
																		break;
																	case 'd':
																		if (matchString("Brick", "showAddButton", 6)) {
																			temp.showAddButton = readBoolean();
																		}
																		break;
																	default:
																		readKeyTail("Brick", "showA");
																		break;
																}
																break;
															case 'T':
																if (matchString("Brick", "showTitle", 5)) {
																	temp.showTitle = readBoolean();
																}
																break;
															default:
																readKeyTail("Brick", "show");
																break;
														}
													}
													break;
												case 'p':
													if (matchString("Brick", "perRow", 1)) {
														temp.perRow = readInt();
													}
													break;
												case 'w':
													if (matchString("Brick", "width", 1)) {
														temp.width = readInt();
													}
													break;
												default:
													readKeyTail("Brick", "");
													break;
											}
											continue;
										case '}':
											next();
											break;
										default:
											fail();
											continue;
									}
									break;
								}
							}
							value.brick = temp;
						} else if (name.equals("campaignTarget")) {
							value.campaignTarget = readString();
						} else if (name.equals("category")) {
							value.category = readString();
						} else if (name.equals("categoryList")) {
							value.categoryList = readString();
						} else if (name.equals("categoryTitle")) {
							value.categoryTitle = readString();
						} else if (name.equals("description")) {
							value.description = readString();
						} else if (name.equals("icon")) {
							value.icon = readString();
						} else if (name.equals("imageURL")) {
							value.imageUrl = readString();
						} else if (name.equals("image")) {
							value.image = parseImage();
						} else if (name.equals("keywords")) {
							value.keywords = readString();
						} else if (name.equals("remoteid")) {
							value.remoteId = readString();
						} else if (name.equals("sectionTitle")) {
							value.sectionTitle = readString();
						} else if (name.equals("service")) {
							value.service = readString();
						} else if (name.equals("title")) {
							value.title = readString();
						} else if (name.equals("titleSuffix")) {
							value.titleSuffix = readString();
						} else if (name.equals("type")) {
							value.type = readString();
						} else if (name.equals("unreadRemoteid")) {
							value.unreadRemoteId = readString();
						} else if (name.equals("version")) {
							value.version = readString();
						} else if (name.equals("private")) {
							value.isPrivate = readBoolean();
						} else if (name.equals("canFavorite")) {
							value.canFavorite = readBoolean();
						} else if (name.equals("feedFetchingDisabled")) {
							value.feedFetchingDisabled = readBoolean();
						} else if (name.equals("isFavicon")) {
							value.isFavicon = readBoolean();
						} else if (name.equals("verified")) {
							value.verified = readBoolean();
						} else if (name.equals("categoryListWeight")) {
							value.categoryListWeight = readFloat();
						} else if (name.equals("categoryWeight")) {
							value.categoryWeight = readFloat();
						} else if (name.equals("weight")) {
							value.weight = readFloat();
						} else if (name.equals("count")) {
							value.count = readInt();
						} else if (name.equals("unreadCount")) {
							value.unreadCount = readInt();
						} else if (name.equals("time")) {
							value.time = readLong();
						} else if (name.equals("showLogotypeImage")) {
							value.showLogotypeImage = readBoolean();
						} else if (name.equals("enumerated")) {
							value.enumerated = readBoolean();
						} else if (name.equals("feedType")) {
							value.feedType = readString();
						} else if (name.equals("isLibrarySection")) {
							value.isLibrarySection = readBoolean();
						} else if (name.equals("lastUpdated")) {
							value.lastUpdated = readLong();
						} else if (name.equals("userid")) {
							value.authorUserId = readString();
						} else if (name.equals("magazineTarget")) {
							value.magazineTarget = readString();
						} else if (name.equals("magazineVisibility")) {
							value.visibility = readString();
						} else if (name.equals("authorDisplayName")) {
							value.authorName = readString();
						} else if (name.equals("prominenceOverrideType")) {
							value.prominenceOverrideType = readString();
						} else {
							if (value.extras == null) {
								value.extras = new JsonObject();
							}
							value.extras.put(name, readValue());
						}
						break;
					case '}':
						next();
						return value;
					default:
						fail();
				}
			}
		} else {
			return value;
		}
	}

	public final List<Feed> readFeeds() throws IOException {
		if (beginArray()) {
			List<Feed> values = new ArrayList<>();
			while (true) {
				switch (current) {
					case '\t':
					case '\n':
					case '\r':
					case ' ':
					case ',':
						next();
						break;
					case ']':
						next();
						return values;
					case 'n':
					case '{':
						values.add(readFeed());
						break;
					default:
						fail();
				}
			}
		} else {
			return null;
		}
	}

	public final Response readUserInfo() throws IOException {
		if (beginObject()) {
			Response userInfo = new Response();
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
							case 'u':
								if (matchLiteral("UserInfo", "user", 1)) {
									switch (next()) {
										case 'I':
											if (matchString("UserInfo", "userInfo", 5)) {
												userInfo.userInfo = readUserInfo();
											}
											break;
										case 'i':
											if (matchString("UserInfo", "userid", 5)) {
												userInfo.uid = readInt();
											}
											break;
										default:
											readKeyTail("UserInfo", "user");
											break;
									}
								}
								break;
							case 't':
								if (matchString("UserInfo", "time", 1)) {
									userInfo.time = readLong();
								}
								break;
							case 's':
								switch (next()) {
									case 't':
										if (matchString("UserInfo", "states", 2)) {
											List<DataRecord> temp = null;
											if (beginArray()) {
												temp = new ArrayList<>();
												while (true) {
													switch (current) {
														case '\t':
														case '\n':
														case '\r':
														case ' ':
														case ',':
															next();
															continue;
														case ']':
															next();
															break;
														case 'n':
														case '{':
															temp.add(readState());
															continue;
														default:
															fail();
															continue;
													}
													break;
												}
											}
											userInfo.dataRecords = temp;
										}
										break;
									case 'u':
										if (matchString("UserInfo", "success", 2)) {
											userInfo.success = readBoolean();
										}
										break;
									default:
										readKeyTail("UserInfo", "s");
										break;
								}
								break;
							case 'n':
								if (matchString("UserInfo", "name", 1)) {
									userInfo.name = readString();
								}
								break;
							case 'e':
								if (matchLiteral("UserInfo", "error", 1)) {
									switch (next()) {
										case 'c':
											if (matchString("UserInfo", "errorcode", 6)) {
												userInfo.errorCode = readInt();
											}
											break;
										case 'm':
											if (matchString("UserInfo", "errormessage", 6)) {
												userInfo.errorMessage = readString();
											}
											break;
										default:
											readKeyTail("UserInfo", "error");
											break;
									}
								}
								break;
							case 'h':
								if (matchString("UserInfo", "hasToc", 1)) {
									userInfo.hasToc = readBoolean();
								}
								break;
							case 'm':
								switch (next()) {
									case 'a':
										if (matchString("UserInfo", "magazines", 2)) {
											userInfo.magazines = readItemList();
										}
										break;
									case 'y':
										switch (next()) {
											case 'S':
												if (matchString("UserInfo", "myServices", 3)) {
													userInfo.accounts = readUserServiceList();
												}
												break;
											case 'R':
												if (matchString("UserInfo", "myReadLaterServices", 3)) {
													userInfo.myReadLaterServices = readUserServiceList();
												}
												break;
											default:
												readKeyTail("UserInfo", "my");
												break;
										}
										break;
									case 'e':
										if (matchString("UserInfo", "message", 2)) {
											userInfo.message = readString();
										}
										break;
									default:
										readKeyTail("UserInfo", "m");
										break;
								}
								break;
							case 'c':
								if (matchString("UserInfo", "code", 1)) {
									userInfo.code = readInt();
								}
								break;
							case 'd':
								if (matchString("UserInfo", "displaymessage", 1)) {
									userInfo.displayMessage = readString();
								}
								break;
							default:
								readKeyTail("UserInfo", "");
								break;
						}
						break;
					case '}':
						next();
						return userInfo;
					default:
						fail();
				}
			}
		} else {
			return null;
		}
	}


/**
 * Streaming parser for the user, state and meta objects. Object keys are matched
 * character by character; keys that match no known field are skipped.
 */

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
                                                List<Cookie> cookies;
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
                                                accountInfo.attribution = parseImage();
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
                                                accountInfo.profile = readString();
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
                                    accountInfo.id = readString();
                                }
                                continue;
                            case 115:
                                switch (next()) {
                                    case 99:
                                        if (matchString("UserService", "screenname", 2)) {
                                            accountInfo.screenName = readString();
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
                                                                    accountInfo.accessLevel = readString();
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
                                            accountInfo.serviceId = readString();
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

    private Cookie readCookie() throws IOException {
        if (beginObject()) {
            Cookie cookie = new Cookie();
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
                                author2.id = readString();
                                continue;
                            }
                            if (key.equals("authorUsername")) {
                                author2.slug = readString();
                                continue;
                            }
                            if (key.equals("serviceName")) {
                                author2.key = readString();
                                continue;
                            }
                            if (key.equals("authorDisplayName")) {
                                author2.label = readString();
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
                                                                        itemMetadata.ids = readStringList();
                                                                        continue;
                                                                    }
                                                                    if (key.equals("mutedAuthors")) {
                                                                        itemMetadata.items = readAuthorList();
                                                                        continue;
                                                                    }
                                                                    if (key.equals("tocSections")) {
                                                                        itemMetadata.feeds = readFeeds();
                                                                        continue;
                                                                    }
                                                                    if (key.equals("mutedAuthorsForSectionIdentifiers")) {
                                                                        Map<String, List<Author2>> map;
                                                                        if (beginObject()) {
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
                                                                                            String sectionId = readStringSlice(pos - 1);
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
                                                                        itemMetadata.keyedItems = map;
                                                                        continue;
                                                                    }
                                                                    if (key.equals("coverStoriesHidden")) {
                                                                        itemMetadata.enabled = readBoolean();
                                                                        continue;
                                                                    }
                                                                    if (key.equals("pushNotificationSettings")) {
                                                                        itemMetadata.share = readObject();
                                                                        continue;
                                                                    }
                                                                    if (key.equals("selectedShareServices")) {
                                                                        itemMetadata.groups = readStringList();
                                                                        continue;
                                                                    }
                                                                    if (key.equals("emailsForBugReporting")) {
                                                                        itemMetadata.hiddenGroups = readStringList();
                                                                        continue;
                                                                    }
                                                                    if (key.equals("prominenceOverrideType")) {
                                                                        itemMetadata.title = readString();
                                                                        continue;
                                                                    }
                                                                    // any other key is kept as a raw value
                                                                    if (itemMetadata.defaultSettings == null) {
                                                                        itemMetadata.defaultSettings = new JsonObject();
                                                                    }
                                                                    itemMetadata.defaultSettings.put(key, readValue());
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
                                                dataRecord.metadata = itemMetadata;
                                            }
                                            continue;
                                        case 101:
                                            if (matchString("UserState$State", "dateModified", 4)) {
                                                dataRecord.updatedAt = readLong();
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
                                    dataRecord.count = readString();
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
                                    accountMeta.readLater = readBoolean();
                                }
                                continue;
                            case 115:
                                if (matchString("Account$Meta", "selectedShareTargets", 1)) {
                                    accountMeta.shareTargets = readObject();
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
                                                sectionInfo.placeholder = readBoolean();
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
