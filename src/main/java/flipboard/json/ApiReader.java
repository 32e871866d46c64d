package flipboard.json;

import flipboard.model.AlsoFlippedResult;
import flipboard.model.Author3;
import flipboard.model.CommentaryItem;
import flipboard.model.CommentaryResult;
import flipboard.model.PhotoSet;
import flipboard.model.Topic;
import flipboard.model.TopicGroup;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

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
                    if (matchString("AlsoFlippedResult", "results", 1)) alsoFlippedResult.results = readFeedItems();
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
								if (matchString("Author", "authorDisplayName", 8)) author.displayName = readString();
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
}
