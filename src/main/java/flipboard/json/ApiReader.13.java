package flipboard.json;

import flipboard.model.Brick;
import flipboard.model.DataRecord;
import flipboard.model.Feed;
import flipboard.model.ItemContainer;
import flipboard.model.PageEdges;
import flipboard.model.PageboxLayout;
import flipboard.model.Response;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Reads section page areas, sidebar groups and their render hints, sections and
// user info responses from JSON.
public final class ApiReader extends JsonReader {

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

	public final Feed readSection2() throws IOException {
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
						readNull();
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
						} else if (name.equals("_private")) {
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
							value.userId = readString();
						} else if (name.equals("magazineTarget")) {
							value.magazineTarget = readString();
						} else if (name.equals("magazineVisibility")) {
							value.magazineVisibility = readString();
						} else if (name.equals("authorDisplayName")) {
							value.authorDisplayName = readString();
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

	public final List<Feed> readSections2() throws IOException {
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
						values.add(readSection2());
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
												userInfo.userId = readInt();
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
											userInfo.states = temp;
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
													userInfo.myServices = readUserServiceList();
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

}
