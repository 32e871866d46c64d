package flipboard.json;
import flipboard.model.ImageVariant;
import flipboard.model.ImageSet;
import flipboard.model.ImageData;
import flipboard.model.Attribution2;
import flipboard.model.TemplateMap;
import flipboard.model.TreeNode;
import flipboard.model.NodePair;
import flipboard.model.Metadata;
import flipboard.model.ContentBlob;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApiReader extends JsonReader {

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
							data.smallURL = readString();
						}
						break;
					case 0x6d:
						if (matchString("Image", "mediumURL", 1)) {
							data.mediumURL = readString();
						}
						break;
					case 0x6c:
						if (matchString("Image", "largeURL", 1)) {
							data.largeURL = readString();
						}
						break;
					case 0x78:
						if (matchString("Image", "xlargeURL", 1)) {
							data.xlargeURL = readString();
						}
						break;
					case 0x74:
						if (matchString("Image", "thumbnailURL", 1)) {
							data.thumbnailURL = readString();
						}
						break;
					case 0x61:
						if (matchString("Image", "attribution", 1)) {
							data.attribution = readString();
						}
						break;
					case 0x6f:
						if (matchLiteral("Image", "original_", 1)) {
							switch (next()) {
							case 0x68:
								switch (next()) {
								case 0x65:
									if (matchString("Image", "original_height", 11)) {
										data.originalHeight = readInt();
									}
									break;
								case 0x69:
									if (matchString("Image", "original_hints", 11)) {
										data.originalHints = readString();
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
									data.originalWidth = readInt();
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

	public final Attribution2 parseInvite() throws IOException {
		if (beginObject()) {
			Attribution2 data = new Attribution2();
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
						data.lightboxes = map;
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
								data.iphone = parseLightBoxDevice();
							}
							break;
						case 0x61:
							if (matchString("LightBoxes$LightBox", "ipad", 3)) {
								data.ipad = parseLightBoxDevice();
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
							data.descriptionKey = readString();
						}
						break;
					case 0x74:
						if (matchString("LightBoxes$Page", "titleKey", 1)) {
							data.titleKey = readString();
						}
						break;
					case 0x69:
						if (matchString("LightBoxes$Page", "imageFilename", 1)) {
							data.imageFilename = readString();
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
							data.customIdentifier = readString();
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
							data.type = readString();
						}
						break;
					case 0x69:
						if (matchString("Link", "id", 1)) {
							data.id = readString();
						}
						break;
					case 0x68:
						if (matchString("Link", "hints", 1)) {
							data.hints = readString();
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
}
