/*
 * Builds a scrolling panel of social activity for one feed item: avatar rows for likes, shares and
 * text links, magazine thumbnails, related items and comment rows, all placed in the commentary
 * container. bindCommentary stores the section, service config and item, registers the view as the
 * item's observer, adds the rows it can build at once and, when online, posts a
 * CommentaryReloadTask and asks the manager for more commentary. reloadCommentary strips the
 * tagged rows (0 comments, 1 avatars and thumbnails, 2 related items), re-tallies the item and its
 * child items, and hands the grouped results to CommentaryDataApplyTask. Avatar clicks open an
 * author popover, and magazine thumb clicks open that magazine's section.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.actionbar.ActionMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.actionbar.HomeButtonStyle;
import flipboard.io.NetworkManager;
import flipboard.model.Author2;
import flipboard.model.Comment;
import flipboard.model.DataRecord;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItemSummary;
import flipboard.model.ItemObserver;
import flipboard.model.ObservableItem;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.CommonUtil;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentaryList extends ScrollView implements View.OnClickListener, ItemObserver {
	/**
	 * Chosen once when the class loads, so the TV row layout is used only if TV mode was on at
	 * that moment.
	 */
	private static int rowLayout = FlipboardApplication.sInstance.isTvModeOn() ? LayoutRes.commentary_section_tv : LayoutRes.commentary_section;

	/**
	 * Filled lazily by addActionRow from the current user's state metadata; commentary whose
	 * author id appears here gets no row.
	 */
	private List<Author2> sectionItems;
	FeedItem2 item;
	ServiceConfig section;
	Section sectionRef;
	FlipboardActivity activity;
	/**
	 * Set true by bindCommentary and onAttachedToWindow, false by onDetachedFromWindow.
	 */
	boolean attached;

	/**
	 * Inflates one magazine thumbnail sized from the thumb dimensions, fills in image, title and
	 * badge where the summary has them, and makes the list its click handler.
	 */
	static View createMagazineThumb(CommentaryList list, FeedItemSummary summary) {
		MagazineThumbView thumb = (MagazineThumbView) LayoutInflater.from(list.getContext())
				.inflate(LayoutRes.magazine_thumb, null);
		FLImageView thumbImage = (FLImageView) thumb.findViewById(Ids.magazine_thumb_image);
		TextSegmentTarget thumbTitle = (TextSegmentTarget) thumb.findViewById(Ids.magazine_thumb_title);
		Resources r = list.getContext().getResources();
		int width = r.getDimensionPixelSize(DimenRes.magazine_thumb_width);
		int height = r.getDimensionPixelSize(DimenRes.magazine_thumb_height);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(width, height);
		} else {
			lp.width = width;
			lp.height = height;
		}
		thumb.setLayoutParams(lp);
		// The margin still applies after setLayoutParams because lp is the same object the thumb
		// now holds.
		lp.setMargins(0, 0, r.getDimensionPixelSize(DimenRes.avatar_margin), 0);
		if (summary.image != null && summary.image.getUrl() != null) {
			thumbImage.setImageUrl(summary.image.getUrl());
		}
		if (summary.title != null) {
			thumbTitle.setText(summary.title);
		}
		if (summary.lastUpdated != null) {
			thumb.setBadgeText(summary.lastUpdated);
		}
		// onClick reads this summary back to find the feedUrl of the section to open.
		thumb.setTag(summary);
		thumb.setOnClickListener(list);
		return thumb;
	}

	static void reloadCommentary(CommentaryList list) {
		// Drop the comment rows (tag 0), the related item rows (tag 2) and the avatar/magazine rows (tag 1) before rebuilding
		ViewGroup commentaryArea = (ViewGroup) list.findViewById(Ids.commentary_container);
		// findViewWithTag returns only one match, so the loop repeats until no tag 0 or tag 2 row
		// is left; all tag 0 rows go before any tag 2 row.
		while (true) {
			View row = commentaryArea.findViewWithTag(0);
			if (row == null) {
				row = commentaryArea.findViewWithTag(2);
			}
			if (row == null) {
				break;
			}
			commentaryArea.removeView(row);
		}
		ViewGroup avatarArea = (ViewGroup) list.findViewById(Ids.commentary_container);
		while (true) {
			View row = avatarArea.findViewWithTag(1);
			if (row == null) {
				break;
			}
			avatarArea.removeView(row);
		}
		// Re-adds the tag 1 rows just removed; addTextLinks adds its row directly, while
		// addMagazineThumbs inserts its row through a posted task.
		list.addMagazineThumbs();
		list.addTextLinks();
		// The primary item comes first, followed by any child items, and every one is tallied into
		// the same maps.
		List<FeedItem2> items = new ArrayList<FeedItem2>();
		items.add(list.item);
		if (list.item.childItems != null) {
			items.addAll(list.item.childItems);
		}
		User user = FlipboardManager.instance.getCurrentUser();
		Map<String, List<AuthorItem>> authorsByLabel = new HashMap<String, List<AuthorItem>>();
		Map<String, List<String>> labelsByType = new HashMap<String, List<String>>();
		List<Comment> comments = new ArrayList<Comment>();
		List<FeedItem2> relatedItems = new ArrayList<FeedItem2>();
		Map<String, Integer> countsByLabel = new HashMap<String, Integer>();
		int commentCount = 0;
		// Entries of type comment are collected as they are; likes, shares and shared-with entries
		// are grouped by label into avatar lists with a count per label.
		for (FeedItem2 feedItem : items) {
			flipboard.model.CommentaryItem state = feedItem.state;
			if (state != null) {
				int shareCount = state.shareCount;
				int likeCount = state.likeCount;
				// This sums each item's reported comment count, which need not equal the number of
				// comment entries collected.
				commentCount = state.commentCount + commentCount;
				if (state.items != null) {
					relatedItems.addAll(state.items);
				}
				ServiceConfig firstService = null;
				// firstService is the service of the first listed entry of any type, and it later
				// labels the likes and shares that have no listed entry.
				for (Comment comment : state.comments) {
					ServiceConfig sc = FlipboardManager.instance.getServiceConfig(comment.service);
					if (firstService == null) {
						firstService = sc;
					}
					if (comment.type.equals("comment")) {
						comments.add(comment);
						continue;
					}
					// A like from the one service named here is dropped when the current user owns
					// that account, so it adds no avatar and does not lower likeCount.
					if (comment.type.equals("like") && comment.service.equals("googlereader") && user.hasAccount(comment.service, comment.userId)) {
						continue;
					}
					String label = null;
					if (comment.type.equals("like")) {
						// When the bound service config hides likes, the label stays null, so the
						// like is neither grouped nor subtracted from likeCount.
						label = list.section.hideLikesInSocialCard ? null : ActivitySummaryFormatter.getLikeLabel(list.getContext(), sc);
					} else if (comment.type.equals("share")) {
						label = sc.getShareUrl();
					} else if (comment.type.equals("sharedwith")) {
						label = list.getResources().getString(StringIds.shared_with);
					}
					if (label != null) {
						// On a label's first sighting it gets an empty author list and a count of
						// 0, and is appended under its comment type, so labelsByType keeps
						// first-seen order per type.
						if (!authorsByLabel.containsKey(label)) {
							authorsByLabel.put(label, new ArrayList<AuthorItem>());
							countsByLabel.put(label, 0);
							String type = comment.type;
							List<String> labels = labelsByType.get(type);
							if (labels == null) {
								labels = new ArrayList<String>();
								labelsByType.put(type, labels);
							}
							labels.add(label);
						}
						authorsByLabel.get(label).add(new AuthorItem(comment));
						countsByLabel.put(label, countsByLabel.get(label).intValue() + 1);
						// Each grouped like or share lowers its raw count, so what remains counts
						// only the ones without a listed entry.
						if (comment.type.equals("like")) {
							likeCount--;
							continue;
						}
						shareCount = comment.type.equals("share") ? shareCount - 1 : shareCount;
					}
				}
				// With no listed entries, the item's own service supplies the labels for the
				// leftover counts.
				if (firstService == null) {
					firstService = FlipboardManager.instance.getServiceConfig(feedItem.serviceKey);
				}
				// Shares and likes that came without a listed author are counted under the service's label
				if (shareCount > 0) {
					String label = firstService.getShareUrl();
					if (!countsByLabel.containsKey(label)) {
						countsByLabel.put(label, shareCount);
					} else {
						countsByLabel.put(label, countsByLabel.get(label).intValue() + shareCount);
					}
				}
				// For example, likeCount 5 with 3 grouped likes leaves 2, which is added to the
				// like label of firstService unless that service hides likes.
				if (likeCount > 0 && !firstService.hideLikesInSocialCard) {
					String label = ActivitySummaryFormatter.getLikeLabel(list.getContext(), firstService);
					if (!countsByLabel.containsKey(label)) {
						countsByLabel.put(label, likeCount);
					} else {
						countsByLabel.put(label, countsByLabel.get(label).intValue() + likeCount);
					}
				}
			}
		}
		Collections.sort(relatedItems, new CommentaryTimeComparator(list));
		Collections.sort(comments, new CommentarySortComparator(list));
		// run() is called directly here instead of being posted, so the rows are rebuilt before
		// reloadCommentary returns.
		new CommentaryDataApplyTask(list, labelsByType, authorsByLabel, countsByLabel, comments, commentCount, relatedItems).run();
	}

	/**
	 * Asks the manager to remove the comment by its commentId; the listener gets both the list and
	 * the commentary entry.
	 */
	static void removeComment(CommentaryList list, CommentaryItem ci) {
		FlipboardManager.instance.removeComment(list.item, ci.commentId, new CommentaryServiceListener(list, ci));
	}

	/**
	 * Flags the item for the current user and bound section, then mutes the comment's author,
	 * built from the entry's author id, title and section identifier.
	 */
	static void flagComment(CommentaryList list, CommentaryItem ci, String flagType) {
		FlipboardManager manager = FlipboardManager.instance;
		User user = manager.getCurrentUser();
		manager.getBaseManager().flagItem(user, list.sectionRef, list.item, flagType, new CommentaryFlagListener(list));
		// The flagged author is muted so their comments are no longer shown
		Author2 author = new Author2();
		author.id = ci.authorId;
		author.label = ci.title;
		author.key = ci.sectionIdentifier;
		user.muteAuthors(Collections.singletonList(author), (String) null);
	}

	static void showAvatarRow(CommentaryList list, String title, List<AuthorItem> avatars, int size) {
		list.addAvatarRow(title, avatars, size);
	}

	/**
	 * Each related item becomes its own entry inside the single tag 2 module, headed by the
	 * related items title.
	 */
	static void addRelatedItems(CommentaryList list, List<FeedItem2> relatedItems) {
		for (FeedItem2 relatedItem : relatedItems) {
			list.addActionRow(new CommentaryItem(relatedItem), 2, StringIds.related_items);
		}
	}

	/**
	 * Nothing is added when the summed commentCount is 0, even if the list holds entries, and only
	 * entries typed comment get a row.
	 */
	static void addComments(CommentaryList list, List<Comment> comments, int commentCount) {
		if (commentCount > 0) {
			for (Comment comment : comments) {
				if ("comment".equals(comment.type)) {
					list.addActionRow(new CommentaryItem(comment), 0, StringIds.comments);
				}
			}
		}
	}

	public CommentaryList(Context context) {
		super(context);
	}

	public CommentaryList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setActivity(FlipboardActivity activity) {
		this.activity = activity;
	}

	/**
	 * Convenience method for Resources.getString(resId)
	 * @param resId The resource id
	 * @return The string value for that resources id
	 */
	private String getStringRes(int resId) {
		return getResources().getString(resId);
	}

	/**
	 * The item, section and config must be set here before any row builder runs, because
	 * addTextLinks, addActionRow and reloadCommentary all read them.
	 */
	public final void bindCommentary(Section section, ServiceConfig sc, FeedItem2 item) {
		this.section = sc;
		this.item = item;
		this.sectionRef = section;
		attached = true;
		this.item.addObserver(this);
		addTextLinks();
		addMagazineThumbs();
		final View progressBar = findViewById(Ids.commentary_progress);
		// Offline, only the rows built just above are shown, and the progress bar is hidden at
		// once since no load starts.
		if (!NetworkManager.instance.isNetworkAvailable()) {
			ToastMessage.showAlert(activity, getStringRes(StringIds.no_network_message));
			progressBar.setVisibility(View.GONE);
		} else {
			FlipboardManager.instance.postToUiThread(new CommentaryReloadTask(this));

			// Load additional commentary for the item
			List<FeedItem2> singleEntryList = new ArrayList<FeedItem2>();
			singleEntryList.add(item);

			// loadCommentaryFor takes a list, so the single item is wrapped in one; the callback
			// is given the progress bar.
			FlipboardManager.instance.loadCommentaryFor(singleEntryList, new CommentaryCallback(this, progressBar));
		}
	}

	@Override
	public final void onItemChanged(ObservableItem changedItem) {
		// The rebuild is not done here; it is posted to the UI thread as a CommentaryRefreshTask.
		FlipboardManager.instance.postToUiThread(new CommentaryRefreshTask(this));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		if (item != null) {
			// The observer is removed from the item's primary item, while bindCommentary
			// registered it on the item itself.
			item.getPrimaryItem().removeObserver(this);
		}
	}

	/**
	 * Adds one commentary entry under the module row tagged id (0 comments, 2 related items),
	 * creating that module with the titleId header the first time that tag is seen.
	 */
	private void addActionRow(CommentaryItem ci, int id, int titleId) {
		if (sectionItems == null) {
			// The section list is fetched only once; if the user state has no items, this runs
			// again on the next call.
			DataRecord dr = FlipboardManager.instance.getCurrentUser().copyUserState().state;
			if (dr != null && dr.metadata != null) {
				if (dr.metadata.items != null) {
					sectionItems = dr.metadata.items;
				}
			}
		}
		boolean inSection = false;
		if (sectionItems != null && ci.authorId != null) {
			for (Author2 author : sectionItems) {
				if (ci.authorId.equals(author.id)) {
					inSection = true;
				}
			}
		}
		if (!inSection) {
			String title = null;
			if (ci.title != null) {
				title = ci.title;
			}
			String imageUrl = null;
			if (ci.imageUrl != null) {
				imageUrl = ci.imageUrl;
			}
			String name = null;
			if (ci.sourceName != null) {
				name = ci.sourceName;
			}
			long timeCreated = ci.timestampMillis;
			ViewGroup commentaryArea = (ViewGroup) findViewById(Ids.commentary_container);
			// Reusing the module found by tag keeps every comment inside one section with one
			// header, and its more label is hidden.
			View commentModule = commentaryArea.findViewWithTag(id);
			if (commentModule == null) {
				commentModule = View.inflate(getContext(), rowLayout, null);
				commentModule.setTag(id);
				TextSegmentTarget header = (TextSegmentTarget) commentModule.findViewById(Ids.commentary_section_title);
				header.setText(getResources().getString(titleId));
				commentModule.findViewById(Ids.commentary_section_more).setVisibility(View.GONE);
				commentaryArea.addView(commentModule);
			}
			View comment = View.inflate(getContext(), LayoutRes.commentary_item, null);

			FLImageView authorImage = (FLImageView) comment.findViewById(Ids.commentary_item_avatar);
			if (imageUrl != null) {
				authorImage.setImageUrl(imageUrl);
			} else {
				authorImage.setPlaceholder(Drawables.avatar_default);
			}
			authorImage.setTag(ci);
			authorImage.setOnClickListener(this);

			TextSegmentTarget excerpt = (TextSegmentTarget) comment.findViewById(Ids.commentary_item_author);
			excerpt.setText(title);

			String sourceName = name;
			if (sourceName == null) {
				sourceName = "";
			}
			// The attribution text is capped at 1500 characters before it is linkified.
			sourceName = CommonUtil.truncateWithEllipsis(sourceName, 1500);

			TextView attribution = (TextView) comment.findViewById(Ids.commentary_item_text);
			// These extras travel with any link built from the attribution and mark it as a
			// section link from this section.
			Bundle meta = new Bundle();
			meta.putString("source", "sectionLink");
			meta.putString("originSectionIdentifier", sectionRef.getId());
			meta.putString("linkType", "magazine");
			SocialHelper.linkifyText(attribution, sourceName, ci.authorItems, meta);
			CharSequence timeElapsed = CommonUtil.formatRelativeTime(getContext(), timeCreated);
			TextSegmentTarget timeElapsedText = (TextSegmentTarget) comment.findViewById(Ids.commentary_item_time);
			timeElapsedText.setText(timeElapsed);
			ViewGroup actionBar = (ViewGroup) commentModule.findViewById(Ids.commentary_section_items);
			// Action-row modules show their entry list, so the avatar strip from the shared row
			// layout is hidden.
			commentModule.findViewById(Ids.commentary_section_avatars).setVisibility(View.GONE);
			// The comment view is tagged with its commentId, unlike module rows, which carry
			// integer tags.
			comment.setTag(ci.commentId);
			actionBar.addView(comment);
			comment.setLongClickable(true);

			// Add menu for commentary
			ActionMenu actionItems = new ActionMenu(getContext());
			FLActionBar actionBarView = (FLActionBar) comment.findViewById(Ids.commentary_item_action_bar);
			actionBarView.setBackButton(false, false);
			actionBarView.setSubBar(false, false);
			actionBarView.setHomeButtonStyle(HomeButtonStyle.SMALL_GRAY);
			int topBottomMarginSize = getResources().getDimensionPixelSize(DimenRes.comment_action_bar_padding);
			actionBarView.setHomeButtonPadding(topBottomMarginSize, getResources().getDimensionPixelSize(DimenRes.comment_action_bar_padding_top), topBottomMarginSize, topBottomMarginSize);
			actionBarView.attachActivity(activity, null);

			// The flag option appears only when the section identifier matches this literal
			// ignoring case, the item has an id, and the comment's user is not the current user.
			boolean isBadge = ci.sectionIdentifier != null && ci.sectionIdentifier.equalsIgnoreCase("flipboard");
			if (isBadge && item.id != null && !FlipboardManager.instance.getCurrentUser().uid.equals(ci.source.userId)) {
				actionBarView.setVisibility(View.VISIBLE);
				actionItems.addItemFromResource(StringIds.flag_comment).setOnMenuItemClickListener(new CommentaryReportMenuListener(this, ci, actionBar)).setEnabled(true).setShowAsAction(0);
			}

			// Private commentary gets a remove option, whose listener goes on to removeComment.
			if (ci.isPrivate) {
				actionBarView.setVisibility(View.VISIBLE);
				actionItems.addItemFromResource(StringIds.remove_comment).setOnMenuItemClickListener(new CommentaryRemoveMenuListener(this, ci)).setEnabled(true).setShowAsAction(0);
			}
			actionBarView.setMenu(actionItems);
		}
	}

	/**
	 * Collects magazine summaries from the item's attributions, its parent album's attributions
	 * and the summaries of share comments, working on copy() results whose lastUpdated is set to
	 * the section name or sharer's name.
	 */
	final void addMagazineThumbs() {
		if (!FlipboardManager.isChinaBuild) {
			FeedItem2 feedItem = item;
			ArrayList<FeedItemSummary> thumbs;
			if (feedItem == null) {
				thumbs = null;
			} else {
				ArrayList<FeedItemSummary> children = new ArrayList<FeedItemSummary>();
				item = feedItem;
				if (feedItem.attributions != null) {
					for (FeedItemSummary attr : feedItem.attributions) {
						if ("magazine".equals(attr.id)) {
							FeedItemSummary fis = attr.copy();
							fis.lastUpdated = feedItem.sectionName;
							children.add(fis);
						}
					}
				}
				if (feedItem.parentAlbum != null && feedItem.parentAlbum.attributions != null) {
					for (FeedItemSummary attr : feedItem.parentAlbum.attributions) {
						if ("magazine".equals(attr.id)) {
							FeedItemSummary fis = attr.copy();
							fis.lastUpdated = feedItem.parentAlbum.sectionName;
							children.add(fis);
						}
					}
				}
				if (feedItem.state != null && feedItem.state.comments != null) {
					for (Comment comment : feedItem.state.comments) {
						if ("share".equals(comment.type) && comment.summaries != null) {
							for (FeedItemSummary attr : comment.summaries) {
								if ("magazine".equals(attr.id)) {
									FeedItemSummary fis = attr.copy();
									fis.lastUpdated = comment.authorDisplayName;
									children.add(fis);
									// This stops scanning the current share's summaries once three
									// or more are collected, but each later share can still add
									// one more.
									if (children.size() >= 3) {
										break;
									}
								}
							}
						}
					}
				}
				thumbs = children;
			}
			if (thumbs.size() > 0) {
				ViewGroup commentaryArea = (ViewGroup) findViewById(Ids.commentary_container);

				// The module is tagged 1 so reloadCommentary removes it; filling and inserting it
				// are left to the posted CommentaryPopulateTask.
				View commentModule = View.inflate(getContext(), rowLayout, null);
				ViewGroup thumbsArea = (ViewGroup)commentModule.findViewById(Ids.commentary_section_avatars);
				commentModule.setTag(1);

				FlipboardManager.instance.postToUiThread(new CommentaryPopulateTask(this, thumbs, thumbsArea, commentModule, commentaryArea));
			}
		}
	}

	/**
	 * Text links are read from the container item when there is one, otherwise from the item, and
	 * only attributions with id textLink count.
	 */
	final void addTextLinks() {
		FeedItem2 linkOwner = item;
		if (item.containerItem != null) {
			linkOwner = item.containerItem;
		}
		List<AuthorItem> links = null;
		int authorLinkCount = 0;
		if (linkOwner.attributions != null) {
			for (FeedItemSummary link : linkOwner.attributions) {
				if (link.id != null && link.id.equals("textLink")) {
					authorLinkCount = authorLinkCount + 1;
					if (links == null) {
						links = new ArrayList<AuthorItem>();
					}
					links.add(new AuthorItem(link));
				}
			}
		}
		if (links != null) {
			addAvatarRow(getStringRes(StringIds.text_links), links, authorLinkCount);
		}
	}

	/**
	 * Adds one avatar row with a capitalized title and a summary line built from the first two
	 * named avatars and size, the total the label stands for.
	 */
	private void addAvatarRow(String title, List<AuthorItem> avatars, int size) {
		String name1 = null;
		String name2 = null;
		int count = 0;
		if (size > 0) {
			if (title != null) {
				title = CommonUtil.capitalize(title);
			} else {
				title = "";
			}
			ViewGroup commentaryArea = (ViewGroup) findViewById(Ids.commentary_container);
			View commentModule = View.inflate(getContext(), rowLayout, null);
			ViewGroup actionBar = (ViewGroup) commentModule.findViewById(Ids.commentary_section_avatars);
			Resources r = getResources();
			// One layout params object is shared by every avatar in the row, giving each the same
			// size and right margin.
			FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(r.getDimensionPixelSize(DimenRes.avatar_size), r.getDimensionPixelSize(DimenRes.avatar_size));
			imageLp.setMargins(0, 0, r.getDimensionPixelSize(DimenRes.avatar_margin), 0);
			for (AuthorItem avatar : avatars) {
				String name = null;
				if (avatar.title != null) {
					name = avatar.title;
				}

				String imageUrl = null;
				if (avatar.imageUrl != null) {
					imageUrl = avatar.imageUrl;
				}

				FLImageView authorImage =  (FLImageView) View.inflate(getContext(), LayoutRes.commentary_avatar, null);
				authorImage.setLayoutParams(imageLp);
				actionBar.addView(authorImage);
				if (imageUrl != null) {
					authorImage.setImageUrl(imageUrl);
				} else {
					authorImage.setPlaceholder(Drawables.avatar_default);
				}
				authorImage.setTag(avatar);
				authorImage.setOnClickListener(this);

				// Only avatars with a title are counted, and the first two titles are kept for the
				// summary line.
				if (name != null) {
					count = count + 1;
					if (count == 1) {
						name1 = name;
					} else if (count == 2) {
						name2 = name;
					}
				}
			}
			// If no avatar has a name, the inflated module is never added, so the row does not
			// appear.
			if (count > 0) {
				commentModule.setTag(1);
				TextSegmentTarget header = (TextSegmentTarget) commentModule.findViewById(Ids.commentary_section_title);
				header.setText(title);
				commentaryArea.addView(commentModule);
				View moreComp = commentModule.findViewById(Ids.commentary_section_items);
				moreComp.setVisibility(View.GONE);
				actionBar = (ViewGroup) commentModule.findViewById(Ids.commentary_section_avatars);
				actionBar.setVisibility(View.VISIBLE);

				String moreStr = null;
				// For example, size 5 with three named avatars takes the last branch: size becomes
				// 4, giving the name-and-others format with name1 and 4; size 2 with one name
				// gives name and one other.
				if (size == 1 && count == 1) {
					moreStr = StringUtil.format(getStringRes(StringIds.one_name_format), name1);
				} else if (size == 2 && count == 2) {
					moreStr = StringUtil.format(getStringRes(StringIds.two_names_format), name1, name2);
				} else if (size >= 2) {
					size = size - 1;
					if (size == 1) {
						moreStr = StringUtil.format(getStringRes(StringIds.name_and_one_other_format), name1, size);
					} else {
						moreStr = StringUtil.format(getStringRes(StringIds.name_and_others_format), name1, size);
					}
				}
				TextSegmentTarget more = (TextSegmentTarget) commentModule.findViewById(Ids.commentary_section_more);
				more.setText(moreStr);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		if (!FlipboardManager.instance.isDisplayStateActive()) {
			if (FlipboardManager.isChinaBuild) {
				return;
			}
			if (v instanceof FLImageView && v.getTag() instanceof ShareItem) {
				final ShareItem ci =  (ShareItem) v.getTag();

				final ServiceConfig sc = FlipboardManager.instance.getServiceConfig(ci.sectionIdentifier);
				final PopoverWindow popoverWindow = new PopoverWindow(v, LayoutRes.author_popover);
				popoverWindow.setOffset(getResources().getColor(ColorRes.popover_background), getResources().getColor(ColorRes.popover_border));
				popoverWindow.setSize(getResources().getDimensionPixelSize(DimenRes.popover_width), getResources().getDimensionPixelSize(DimenRes.popover_height));

				View root = popoverWindow.getContentRoot();
				FLImageView authorImage = (FLImageView) root.findViewById(Ids.author_popover_avatar);
				if (ci.imageUrl != null) {
					authorImage.setImageUrl(ci.imageUrl);
				} else {
					authorImage.setPlaceholder(Drawables.avatar_default);
				}

				if (sc.descriptionText != null) {
					// If we have a photo for the service of this commenter, use it
					FLImageView serviceImage = (FLImageView) root.findViewById(Ids.author_popover_service_icon);
					serviceImage.setImageUrl(sc.descriptionText);
				}

				if (ci.title != null) {
					TextSegmentTarget authorName = (TextSegmentTarget) root.findViewById(Ids.author_popover_name);
					authorName.setText(ci.title);
				}

				boolean popoverClicked = false;
				final View popoverBtn = root.findViewById(Ids.author_popover_section_button);
				// The section indicator and button appear only when the current section matches
				// the author, and only then is the hint shown.
				if (ci.authorItem != null && sectionRef.matchesRef(ci.authorItem)) {
					root.findViewById(Ids.author_popover_section_indicator).setVisibility(View.VISIBLE);
					popoverBtn.setOnClickListener(new CommentaryAuthorClickListener(this, popoverBtn, popoverWindow, ci));
					popoverClicked = true;
				}
				if (ci.subtitle != null) {
					// The mention line, formed from the subtitle with a leading at sign stripped,
					// is set only for services marked hidden.
					if (sc.hidden) {
						String username = ci.subtitle;
						if (username.startsWith("@")) {
							username = username.substring(1);
						}
						String mention = StringUtil.format(sc.getMentionFormat(), username);
						TextSegmentTarget serviceName = (TextSegmentTarget) root.findViewById(Ids.author_popover_username);
						serviceName.setText(mention);
					}
				}
				if (ci.sourceUrl != null) {
					TextSegmentTarget sourceUrl = (TextSegmentTarget) root.findViewById(Ids.author_popover_url);
					sourceUrl.setText(ci.sourceUrl);
					root.findViewById(Ids.author_popover_no_url).setVisibility(View.GONE);
				} else {
					// Hide the URL row if we have no url.
					root.findViewById(Ids.author_popover_url_row).setVisibility(View.GONE);
				}
				FLActionBar actionBar = null;
				// A follow action is offered only when the author has a feedUrl to follow.
				if (ci.authorItem != null && ci.authorItem.feedUrl != null) {
					actionBar = (FLActionBar) root.findViewById(Ids.author_popover_action_bar);
					actionBar.setBackButton(false, false);
					actionBar.setSubBar(false, false);
					actionBar.removeHomeButton();
					actionBar.attachActivity(activity, null);

					ActionMenu actionItems = new ActionMenu(getContext());
					actionItems.addItemWithResource(0, 5, 0, StringIds.follow).setIcon(Drawables.icon_follow)
							.setOnMenuItemClickListener(new CommentaryPopoverMenuListener(this, ci, popoverWindow)).setEnabled(true).setShowAsAction(2);
					actionBar.setMenu(actionItems);
				}
				popoverWindow.show();
				// The hint is shown after show() so the button it points at is already in the
				// displayed popover.
				if (popoverClicked) {
					HintManager.instance.maybeShowHint(popoverBtn, "nanoPopoverViewSection");
				}

				if (actionBar != null) {
					actionBar.tagButtonsForAnalytics();
				}
			} else if (v instanceof MagazineThumbView && v.getTag() != null) {
				// An existing section of the current user for this feedUrl is reused; otherwise a
				// new Section is built from the summary.
				FeedItemSummary fis = (FeedItemSummary) v.getTag();
				if (fis.feedUrl != null) {
					Section section = FlipboardManager.instance.getCurrentUser().findSection(fis.feedUrl);
					if (section == null) {
						section = new Section(fis);
					}
					Bundle meta = new Bundle();
					meta.putString("source", "authorPopover");
					meta.putString("originSectionIdentifier", sectionRef.getId());
					SocialHelper.openSection(section, getContext(), meta);
				}
			}
		}

	}
}
