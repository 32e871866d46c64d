/*
 * Groups feed items of a Section into the blocks of a PageLayout and scores how well they fit. The
 * main constructor fills blocks greedily in order. For each block it scores every unused candidate
 * with scoreItem, which calls scoreAspect for image-like types, adds position and layout
 * penalties, and may place the pagebox instead. The winner's score is added to the group total.
 * The running total and the set of used ids are shared across blocks, so earlier blocks take the
 * best items first. writeToParcel stores ids and metadata in a Bundle, and the Parcel constructor
 * resolves them again against the current user's sections, which isValid then checks.
 */
package flipboard.gui.section;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import flipboard.app.DimenRes;
import flipboard.app.FlipboardApplication;
import flipboard.gui.section.item.ImageLayout;
import flipboard.gui.section.item.PostItemTablet;
import flipboard.json.ApiReader;
import flipboard.model.FeedItem2;
import flipboard.model.ImageData;
import flipboard.model.ItemContainer;
import flipboard.model.PageEdges;
import flipboard.model.PageLayout;
import flipboard.service.AdCandidate;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Represents one or more feed items, along with a {@link PageLayout} which defines
 * how to display them. */
public class Group implements Parcelable {
    /** The layout used to display the group. */
    public final PageLayout template;

    /** A list of {@link FeedItem2} objects from the section. Each one will be
     * displayed within its own block. Null elements indicate empty blocks. */
    public final List<FeedItem2> items;

    /** The total score for the group and items in it.
     * See scoreItem for individual item score. */
    public int score;

    /** The section from which items were taken. */
    public final Section section;

    /** The pagebox {@link ItemContainer}. */
    public final ItemContainer pagebox;

    /**
     * Set once the pagebox has won a block, so the main constructor places it in at most one
     * block.
     */
    private boolean pageboxAdded;

    public boolean initialized = false;

    /** Number of the first item of an enumerated group, or -1 when the group isn't enumerated. */
    public int enumerationOffset = -1;

    /**
     * Only the single-item constructor can set this to true; groups restored from a Parcel and
     * multi-block groups are always false.
     */
    public final boolean isEnumerated;

    /** Franchise info for this group, if any. */
    public SectionInfo franchise = null;

    /**
     * Package-visible entry to the private Parcel constructor; the byte argument is ignored.
     */
    Group(Parcel p, byte unused) {
        this(p);
    }

    private Group(Parcel p) {
        isEnumerated = false;
        // Reads the Bundle written by writeToParcel; the keys used here must match the ones used
        // there.
        Bundle b = p.readBundle();
        template = FlipboardApplication.sInstance.getLayoutByName(b.getString("template"));
        String[] itemKeys = b.getStringArray("itemIds");
        // When the section can't be found no item is added, so the list stays empty and isValid
        // returns false.
        items = new ArrayList<FeedItem2>(itemKeys.length);

        String sectionId = b.getString("sectionId");
        section = FlipboardManager.instance.getCurrentUser().findSection(sectionId);
        if (section != null) {
            for (int i = 0, len = itemKeys.length; i < len; i++) {
                // Items are saved only by id, so they are looked up again in the live section; an
                // id that is no longer there yields a null entry unless the pagebox fallback below
                // matches it.
                FeedItem2 item = section.findItem(itemKeys[i]);
                if (item == null) {
                    try {
                        // The pagebox slot is restored from the saved pagebox item.
                        String key = b.getString("pageboxItem");
                        if (key != null) {
                            FeedItem2 pageboxItem = new ApiReader(key).readFeedItem();
                            // Null-safe id comparison: a null saved id matches only a pagebox item
                            // whose id is also null.
                            if (pageboxItem != null && (pageboxItem.id == null ? itemKeys[i] == null : pageboxItem.id.equals(itemKeys[i]))) {
                                item = pageboxItem;
                                // Removing the key lets the saved pagebox item fill only the first
                                // unresolved slot whose id matches.
                                b.remove("pageboxItem");
                            }
                        }
                    } catch (IOException e) {
                        Logger.mainLogger.warn(e);
                    }
                }
                // Unresolved items are still added as null, which isValid and isComplete both
                // reject.
                items.add(item);
            }
        }

        score = b.getInt("score");

        ItemContainer pagebox = null;
        String pageBoxString = b.getString("pagebox");
        if (pageBoxString != null) {
            try {
                // A parse failure is logged and leaves the pagebox null rather than failing the
                // restore.
                pagebox = new ApiReader(pageBoxString).readSidebarGroup();
            } catch (IOException e) {
                Logger.mainLogger.warn(e);
            }
        }
        this.pagebox = pagebox;
        Bundle franchiseBundle = b.getBundle("franchiseMeta");
        if (franchiseBundle != null) {
            // The franchise is restored only when both its section and its item are still found;
            // otherwise the field stays null.
            SectionInfo franchise = null;
            String franchiseSectionId = franchiseBundle.getString("franchiseGroupItemSectionId");
            Section section = FlipboardManager.instance.getCurrentUser().findSection(franchiseSectionId);
            if (section != null) {
                FeedItem2 item = section.findItem(franchiseBundle.getString("franchiseGroupItemId"));
                if (item != null) {
                    franchise = new SectionInfo(item);
                    franchise.position = franchiseBundle.getInt("pageInFranchise");
                    franchise.numPages = franchiseBundle.getInt("totalPagesInFranchise");
                    // The subtitle was saved under the "remoteid" key by writeToParcel.
                    franchise.subtitle = franchiseBundle.getString("remoteid");
                    franchise.title = franchiseBundle.getString("title");
                }
            }
            this.franchise = franchise;
        }
    }

    Group(Section section, PageLayout template, FeedItem2 item, boolean isEnumerated) {
        this.template = template;
        // The list is immutable, so this group always holds exactly one item.
        this.items = Collections.singletonList(item);
        // The score starts at zero, so an item with 3 inner items gives the group 30, and one
        // without inner items gives 0.
        if (item.innerItems != null) {
            // Each inner item adds to the group's score.
            this.score += 10 * item.innerItems.size();
        }
        this.section = section;
        pagebox = null;
        this.isEnumerated = isEnumerated;
    }

    /**
     * Fills blocks greedily: each block takes the best-scoring unused candidate among the first
     * blockCount source items. A group that cannot fill a block ends with score -100000 and fewer
     * items than blocks. width and height are the sizes that the block edge factors scale.
     */
    public Group(Section section, PageLayout template, List<FeedItem2> sourceItems, ItemContainer pagebox, boolean isTablet, int width, int height) {
        this.template = template;
        this.section = section;
        this.pagebox = pagebox;
        this.isEnumerated = false;

        this.items = new ArrayList<FeedItem2>(20);
        // Ids already placed in the group; a candidate whose id is in this set is skipped, so no
        // item appears twice.
        Set<String> remoteIds = new HashSet<String>(items.size());

        // Copy of the template's blocks for this device type; blocks.size() bounds the fill loop,
        // while blockCount may grow to widen the candidate window.
        List<PageEdges> blocks = new ArrayList<PageEdges>(this.template.getBlocks(isTablet));
        int blockCount = blocks.size();

        int startI = 0;

        // Put in a list block with a number of statuses that is dependent
        // on the screen density.
        if (this.template.isFixed) {
            DisplayMetrics metrics = FlipboardApplication.sInstance.getResources().getDisplayMetrics();
            // sScaledDensity affects text size.
            int count = (int) ((metrics.density * 6.0f) / metrics.scaledDensity);
            List<FeedItem2> statuses = new ArrayList<FeedItem2>(count);
            // Scans at most count * 3 source items, and never past the end of the list, stopping
            // once count statuses are found.
            for (int i = 0; statuses.size() < count && i < count * 3; i++) {
                if (i >= sourceItems.size()) {
                    break;
                }

                FeedItem2 item = sourceItems.get(i);
                if (item != null && "status".equals(item.type)) {
                    statuses.add(item);
                }
            }
            // Only a full set of statuses forms the list block; with fewer, the fixed template is
            // filled like any other and no statuses are reserved.
            if (statuses.size() >= count) {
                // Don't let statuses appear anywhere else in this group.
                for (FeedItem2 item : statuses) {
                    remoteIds.add(item.id);
                }
                this.score += statuses.size() * 1000;
                
                // Make more space in the loop below.
                blockCount += statuses.size() - 1;

                // Synthetic item holding the statuses; it occupies block 0, which is why the fill
                // loop then starts at block 1.
                FeedItem2 statusList = new FeedItem2();
                statusList.type = "list";
                statusList.subItems = statuses;
                items.add(statusList);

                startI = 1;
            }
        }

        // Only items near the front of the feed are candidates: the window is the first blockCount
        // items, or all of them if there are fewer.
        sourceItems = sourceItems.subList(0, Math.min(blockCount, sourceItems.size()));

        int chosenScore = 0;
        for (int i = startI; i < blocks.size(); i++) {
            PageEdges blockEdges = blocks.get(i);
            FeedItem2 chosenItem = null;
            // Reset per block; only a candidate scoring above -100000 can be chosen, and ties keep
            // the earlier item because the comparison below is strict.
            chosenScore = -100000;
            // j is the candidate's index in the window, counting skipped and null entries too, so
            // it lines up with the block index i.
            int j = 0;
            for (FeedItem2 item : sourceItems) {
                // Albums work a little differently, so skip them for now.
                if (item != null && !item.isAlbum() && !remoteIds.contains(item.id)) {
                    int score = 0;

                    // Sections that keep their order penalize items placed out of position.
                    if ((section.getMeta().preserveOrder
                            || (section.getPartnerId() != null && section.getPartnerId().equals("nytimes")))
                            && i != j) {
                        // Any candidate away from its own index costs 10000, so in these sections
                        // the item at index i usually wins block i.
                        score -= 10000;
                    }

                    // When order is preserved, fit scoring is skipped entirely, and only the
                    // position penalty and the image-heavy penalty below decide.
                    if (!section.getMeta().preserveOrder) {
                        score += scoreItem(width, height, blockEdges, this.section, item, isTablet);
                    }

                    // In multi-block groups, penalize items with an image-heavy layout.
                    if (blocks.size() > 1 && FlipboardApplication.sInstance.isNotTvMode()) {
                        // An item counts as image-heavy if its type is image, video or audio, or
                        // if it is a post that PostItemTablet.chooseLayout would lay out full
                        // bleed or with the image on top.
                        boolean bad = false;
                        if (item.type.equals("image")
                                || item.type.equals("video")
                                || item.type.equals("audio")) {
                            bad = true;
                        } else if (item.type.equals("post")) {
                            // The expanded flag passed to chooseLayout also requires the item to
                            // be tappable at this block's size.
                            boolean isExpanded = blockEdges.isHalf || item.isExpandedFlag;
                            ImageLayout imageLayout = PostItemTablet.chooseLayout(
                                    (int)(blockEdges.left * width),
                                    (int)(blockEdges.right * height),
                                    item,
                                    isExpanded && item.isTappable(blockEdges.left, blockEdges.right));
                            bad = (imageLayout == ImageLayout.FULL_BLEED || imageLayout == ImageLayout.IMAGE_TOP);
                        }
                        if (bad) {
                            // Example with 3 blocks: an image-heavy item gains 500 in block 0 and
                            // loses 10000 in block 2. In block 1 it loses 10000 only when
                            // blockEdges.right is below 0.33. With 4 or more blocks it loses 500
                            // in any block.
                            if (blocks.size() >= 4) {
                                // Smaller blocks get a milder penalty.
                                score -= 500;
                            } else {
                                if (i == 1 && blockEdges.right < 0.33f) {
                                    score -= 10000;
                                } else if (i > 1) {
                                    score -= 10000;
                                }
                            }
                            if (blocks.size() < 4 && i == 0) {
                                // Bonus for placing it in the first block.
                                score += 500;
                            }
                        }
                    }

                    if (chosenScore < score) {
                        chosenScore = score;
                        chosenItem = item;
                    }
                }

                j += 1;
            }

            // The pagebox competes with the best item for each block until it wins one; it
            // replaces the item only when its score is strictly higher.
            if (this.pagebox != null && !pageboxAdded) {
                // Would the pagebox work in this location?
                FeedItem2 pageboxItem = null;
                int pageboxScore = 20000;
                if (blockEdges.top == 0) {
                    // A block with top 0 makes the pagebox lose 30000, while a block with top +
                    // left above 0.95 earns it 20000.
                    pageboxScore -= 30000;
                }

                if (blockEdges.top + blockEdges.left > 0.95) {
                    pageboxScore += 20000;
                }

                Resources res = FlipboardApplication.sInstance.getResources();
                // Block size in dp: width is scaled by blockEdges.left and height by
                // blockEdges.right, then both are divided by density.
                int blockWidth = (int) ((blockEdges.left * width) / res.getDisplayMetrics().density);
                int blockHeight = (int) ((blockEdges.right * height) / res.getDisplayMetrics().density);
                String pageboxLayoutId = this.pagebox.findPageboxLayout().type;
                // List pageboxes want a block 300 to 500 dp wide and 500 to 900 dp tall; each
                // bound missed costs 10000 to 60000. Example: a 400 x 600 dp block with nonzero
                // top and top + left at most 0.95 keeps the full 20000.
                if (pageboxLayoutId.equals("pageboxList")) {
                    if (blockWidth < 300) {
                        pageboxScore -= 30000;
                    }
                    if (blockWidth > 500) {
                        pageboxScore -= 30000;
                    }
                    if (blockHeight < 500) {
                        pageboxScore -= 60000;
                    }
                    if (blockHeight > 900) {
                        pageboxScore -= 10000;
                    }
                } else {
                    // Other pagebox layouts want an area between 150000 and 450000 square dp, and
                    // lose 50000 outside that range.
                    int area = blockWidth * blockHeight;
                    if (area < 150000) {
                        pageboxScore -= 50000;
                    } else if (area > 450000) {
                        pageboxScore -= 50000;
                    }
                }

                if (pageboxScore > chosenScore) {
                    pageboxItem = new FeedItem2();
                    pageboxItem.type = "pagebox";
                    // The synthetic item carries the container's id as its title and its layout
                    // type in feedUrl; its "pagebox" type is what writeToParcel looks for.
                    pageboxItem.title = this.pagebox.id;
                    // Stores the pagebox layout id in the item.
                    pageboxItem.feedUrl = this.pagebox.findPageboxLayout().type;

                    pageboxAdded = true;
                    chosenScore = pageboxScore;
                    chosenItem = pageboxItem;
                }
            }

            // With no candidate and no pagebox for this block, the group is marked -100000 and
            // construction stops, leaving items shorter than the template so isComplete returns
            // false.
            if (chosenItem == null) {
                // Failed. No items left!
                this.score = -100000;
                return;
            } else {
                // Floors each block's contribution to the total at -100000.
                if (chosenScore < -100000) {
                    chosenScore = -100000;
                }
                this.score += chosenScore;
            }
            this.items.add(chosenItem);
            // Records the winner so later blocks skip it.
            remoteIds.add(chosenItem.id);
        }
    }

    /**
     * A group is complete when every block has a non-null item and the item count equals the
     * template's block count.
     */
    final boolean isComplete() {
        for (FeedItem2 item : items) {
            if (item == null) {
                return false;
            }
        }
        return template != null && items.size() == template.getBlockCount();
    }

    /** Return a score for this item being placed in a particular block.
     * @param width The width of the block, in pixels.
     * @param height The height of the block, in pixels.
     * @return The score. Higher is better. */
    static int scoreItem(int width, int height, PageEdges blockEdges, Section section, FeedItem2 item, boolean isTablet) {
        // Section density overrides the item's own prominence: high sets scale 0.3 and low sets
        // 0.6.
        float scale = item.prominence;
        String sectionStyle = section.getProminence();
        if (sectionStyle != null) {
            if (sectionStyle.equals(Section.densityHigh)) {
                scale = 0.3f;
            } else if (sectionStyle.equals(Section.densityLow)) {
                scale = 0.6f;
            }
        }
        // Lower image scales enlarge the block more.
        float scaleFactor;
        // The two branches meet at scale 0.5, where the factor is 1.0. Example: scale 0.3 gives
        // 1.4 and scale 0.6 gives 0.9.
        if (scale > 0.5f) {
            scaleFactor = 1.5f - scale;
        } else {
            scaleFactor = 2 * (1 - scale);
        }
        // Converts the size into block size with the getTop and getBottom factors; the int
        // parameters truncate after multiplying.
        float widthFactor = blockEdges.getTop(isTablet);
        float heightFactor = blockEdges.getBottom(isTablet);

        // Find the size of the block we're scoring for this image
        width *= widthFactor;
        height *= heightFactor;

        Resources res = FlipboardApplication.sInstance.getResources();
        float sDensity = (1.0f * res.getDisplayMetrics().density);

        // Remove space for title/subtitle.
        boolean hasTitle = item.isFlipboardOwned() || scale >= 0.5f || item.type.equals("status");
        // Titled items lose reserved height before scaling. Statuses lose 50 dp, or 65 when
        // external; other types lose 100 dp, plus 40 dp more when the nested check passes.
        if (FlipboardApplication.sInstance.isNotTvMode() && hasTitle) {
            if (item.type.equals("status")) {
                height -= 50.0f * sDensity;

                if (item.isExternal()) {
                    height -= 15.0f * sDensity;
                }
            } else {
                height -= 100.0f * sDensity;
                if (item.isFlipboardOwned()) {
                    height -= 40.0f * sDensity;
                }
            }
        }

        // Adjust by the source image scaling.
        width *= scaleFactor;
        height *= scaleFactor;

        // Convert to DIPS.
        int wdp = (int) (width / sDensity);
        int hdp = (int) (height / sDensity);

        // Nothing fits in an empty block.
        if (wdp <= 0 || hdp <= 0) {
            // Any block with no positive dp size scores -50000, whatever the item type.
            return -50000;
        }

        // Aspect of the scaled block in pixels; above 1 means wider than tall.
        float aspect = ((float)width) / ((float)height);
        int score = 0;

        // Whether the block is marked as expanded for this device type.
        boolean isHalf = (isTablet && blockEdges.isHalf) || (!isTablet && blockEdges.isFull);

        DisplayMetrics metrics = FlipboardApplication.sInstance.getResources().getDisplayMetrics();

        // Statuses favour wide blocks: an aspect above 1.2 earns 200 and one below 0.8 loses 200.
        if (item.type.equals("status")) {
            if (aspect > 1.2f) {
                score += 200;
            }
            if (aspect < 0.8f) {
                score -= 200;
            }

            // The text comes from the domain, or from the first tag when the domain is null or
            // empty.
            String text = item.getDomain();
            if ((text == null || text.length() == 0) && item.tagList != null && !item.tagList.isEmpty()) {
                text = item.tagList.get(0);
            }

            // Estimate the height of the text at two font sizes.
            if (text != null) {
                int fontSize = res.getDimensionPixelSize(DimenRes.statusTextSize);
                fontSize /= sDensity;
                int smallFontSize = res.getDimensionPixelSize(DimenRes.statusSmallTextSize);
                smallFontSize /= sDensity;

                // Example: wdp 300 and a 15 dp font give 20 characters per line, so 45 characters
                // take ceil(2.25) = 3 lines.
                int charsPerLine = wdp / fontSize;
                int lines = (int) Math.ceil(1.0f * text.length() / charsPerLine);
                lines = Math.max(lines, 1);
                // The estimate multiplies lines by the block width, so it is an area in square dp,
                // scaled by scaledDensity over density for the user's font size. Continuing the
                // example with equal densities: 15 * 3 * 300 = 13500.
                int textHeight = (int) (fontSize * (lines * wdp)
                        * metrics.scaledDensity / sDensity);

                int smallCharsPerLine = wdp / smallFontSize;
                int smallLines = Math.max((int) Math.ceil(1.0f * text.length() / smallCharsPerLine), 1);
                int smallTextHeight = (int) (smallLines * wdp * smallFontSize
                        * metrics.scaledDensity / sDensity);

                // Subtract tv mode margins
                if (FlipboardApplication.sInstance.isTvModeOn()) {
                    hdp -= 70;
                }

                // Ratio of block area to text area; at 4 or more the spare room is penalized.
                // Example: 300 x 400 dp over 13500 gives 8.9, and 8.9^1.1 is about 11, so the
                // score drops by about 110. The ratio is capped at 100.
                float area = (float) (wdp * hdp) / textHeight;
                if (area >= 4.0f) {
                    score += (int) (Math.pow(Math.min(area, 100.0f), 1.1) * -10.0);
                }

                // Impose a penalty if the text fills most of the element.
                area = (float) smallTextHeight / Math.max(hdp * wdp, 1);
                // Example: small text covering 90% of the block costs 1350.
                if (area > 0.80) {
                    score += (int) (area * -1500.0f);
                }
            } else {
                // Failure!
                score -= 10000;
            }
        } else if (item.type.equals("image")) {

            // Bonus for tappable expanded blocks, with extra text area.
            if (isHalf && item.isTappable(widthFactor, heightFactor)) {
                score += 250;
                // The extra height only affects the aspect comparison that follows.
                height += 54.0f * sDensity;
            }

            score += scoreAspect(item, width, height);
        } else if (item.type.equals("post")) {
            // The best image, if any, feeds the estimated image height and the number of excerpt
            // lines.
            ImageData img = item.getBestImage();

            if (isHalf && item.isTappable(widthFactor, heightFactor)) {
                score += 250;
            } else {
                score += 150;
            }

            int titleHeight = 0;
            // Title and site heights are both estimated from the length of getCachedSourceUrl,
            // each with its own font size.
            if (item.getCachedSourceUrl() != null) {
                int fontSize = res.getDimensionPixelSize(DimenRes.postTitleTextSize);

                fontSize /= sDensity;
                // Multiply by 1.6, which is character to line ratio.
                int charsPerLine = (int) ((wdp / fontSize) * 1.6);
                int lines = (int) Math.ceil(1.0f * item.getCachedSourceUrl().length() / charsPerLine);
                titleHeight = (int) (fontSize * (lines * wdp) * metrics.scaledDensity / sDensity);
            }

            int siteHeight = 0;
            if (item.getCachedSourceUrl() != null) {
                int fontSizeID = DimenRes.postSiteTextSize;

                // TV mode uses a separate site font size.
                if (FlipboardApplication.sInstance.isTvModeOn()) {
                    fontSizeID = DimenRes.postSiteTextSizeTv;
                }

                int fontSize = res.getDimensionPixelSize(fontSizeID);
                fontSize /= sDensity;
                // Multiply by 1.6, which is character to line ratio.
                int charsPerLine = (int) ((wdp / fontSize) * 1.6);
                int lines = (int) Math.ceil(1.0f * item.getCachedSourceUrl().length() / charsPerLine);
                siteHeight = (int) (fontSize * (lines * wdp) * metrics.scaledDensity / sDensity);
            }

            int descHeight = 0;
            int descLinesHeight = 0;
            // Falls back to the primary item's domain name when there is no display url.
            String desc = item.getDisplayUrl();
            if (desc == null) {
                desc = item.getPrimaryItem().getDomainName();
            }
            if (desc != null) {
                int fontSizeID = DimenRes.postDescriptionTextSize;
                int fontSize = res.getDimensionPixelSize(fontSizeID);

                fontSize /= sDensity;

                // Compute the number of lines taken by the text.
                int charsPerLine = (int) ((wdp / fontSize) * 1.6f);
                int lines = (int) Math.ceil(1.0f * desc.length() / charsPerLine);
                descHeight = (int) (fontSize * (lines * wdp) * metrics.scaledDensity / sDensity);

                fontSizeID = DimenRes.postExcerptTextSize;
                int descLines;
                // The excerpt gets 2 lines when an image is present outside TV mode, otherwise 5.
                if (!FlipboardApplication.sInstance.isTvModeOn() && img != null) {
                    descLines = 2;
                } else {
                    descLines = 5;
                }
                int descFontSize = res.getDimensionPixelSize(fontSizeID);
                descFontSize /= sDensity;

                charsPerLine = (int) ((wdp / descFontSize) * 1.6f);
                // The line count is the smaller of the allowed lines and the characters per line,
                // not an estimate from the text length.
                lines = Math.min(descLines, charsPerLine);
                descLinesHeight = (int) (lines * descFontSize * wdp * metrics.scaledDensity / sDensity);
            }

            // Image area counts towards the height taken.
            int imgHeight = 0;
            if (img != null) {
                // The image's pixel area converted to square dp, times 4.
                imgHeight = (int) ((img.width * img.height) / sDensity / sDensity * 4.0f);
            }

            // Total height taken.
            int contentHeight = titleHeight + descHeight + imgHeight;

            // Remove the height of the site info.
            if (FlipboardApplication.sInstance.isNotTvMode() && hasTitle) {
                // The site row only costs height when the primary item is another item: 40 dp, or
                // 60 dp with a non-empty author domain.
                if (item.getPrimaryItem() != item) {
                    String author = item.getPrimaryItem().getDomain();
                    int siteGroupHeight = 40;
                    if (author != null && author.length() > 0) {
                        siteGroupHeight += 20;
                    }
                    hdp -= siteGroupHeight;
                }
            }

            // Ratio of available area to the height taken.
            float density = ((float) (wdp * hdp)) / contentHeight;
            // In this branch hdp can only reach zero or below through the site-row subtraction
            // above.
            if (hdp <= 0) {
                // Failure... Not enough height.
                score -= 100000;
            } else if (density >= 1) {
                // Spare room costs 500 per unit above 1, capped at 18: ratio 3 costs 1000, and
                // ratio 19 or more costs 9000. A zero contentHeight makes the float ratio
                // infinite, which takes the full 9000.
                score += (int) (-500 * Math.min(density - 1.0f, 18));
            } else {
                // When content exceeds the area, a new ratio is built from the site and excerpt
                // heights, plus a fixed 37500 (87500 in TV mode) for items with a title.
                float deficit = siteHeight + descLinesHeight;
                if (item.getBestTitle() != null) {
                    if (FlipboardApplication.sInstance.isTvModeOn()) {
                        deficit += 87500.0f;
                    } else {
                        deficit += 37500.0f;
                    }
                }
                density = deficit / (hdp * wdp);
                if (density >= 0.5) {
                    // Example: ratio 0.5 costs 100 / 0.9 = 111; from about 1.24 upward the divisor
                    // floors at 0.01 and the cost is 10000.
                    score += (int) (-100.0 / Math.max(1.5 - density * 1.2, 0.01));
                    String message = "tooSmall(" + density + ")";
                }
            }

        } else if (item.type.equals("video")) {
            // Video is scored by aspect ratio.
            score += scoreAspect(item, width, height);
        } else if (item.type.equals("audio")) {
            // Audio prefers near-square blocks.
            if ((aspect > 0.7) && (aspect < 1.3)) {
                score += 500;
            } else {
                score += -5000;
            }
            // Penalize blocks that are too small.
            float density = 171000.0f / (hdp * wdp);
            if (density >= 0.5) {
                score += (int) (-100.0 / Math.max(1.5 - density, 0.01));
            }
        } else if (item.type.equals("section")) {
            score += scoreAspect(item, width, height);
            // Section blocks lose 5000 when their aspect is more than 0.3 from square, and 3000
            // more when the screen is over three times the block's width.
            if (Math.abs(aspect - 1) > 0.3) {
                score += -5000;
            }

            if (res.getDisplayMetrics().widthPixels > width * 3) {
                score += -3000;
            }
        } else {
            // Any other item type scores exactly -10000.
            score = -10000;
        }
        return score;
    }

    /**
     * Compares the aspect of the item's best image with the block's; the block sizes are the
     * scaled pixel sizes from scoreItem.
     */
    private static int scoreAspect(FeedItem2 item, int blockWidth, int blockHeight) {
        ImageData img = item.getBestImage();
        int score = 0;
        float aspect = ((float) blockWidth) / ((float) blockHeight);
        float width = 0;
        float height = 0;
        if (img != null) {
            width = img.width;
            height = img.height;
        }
        // An image with a zero dimension is treated as 480 x 320.
        if (img != null && (img.width == 0 || img.height == 0)) {
            width = 480;
            height = 320;
        }
        if (width > 0 && height > 0) {
            float imgAspect = 0;
            if (img != null) {
                imgAspect = width / height;
            }
            // Example: a 1.5 image in a 1.4 block differs by 0.1 and earns 1000, and differences
            // of 0.07 or less cap at about 1428. A difference of 0.5 costs 400, and 0.93 or more
            // caps at about 2857.
            float aspectDiff = Math.abs(imgAspect - aspect);
            if (aspectDiff > 0.2) {
                score += (int) (-200 / Math.max(0.07, 1 - aspectDiff));
                String message = "wrongaspect,diff=" + aspectDiff;
            } else {
                score += (int) (100 / Math.max(0.07, aspectDiff));
                String message = "aspect,diff=" + aspectDiff;
            }
            // Upscaling penalty: when the block is over three times the image in a dimension, the
            // larger factor costs 100 per unit. Example: a 200 px wide image in an 800 px block
            // gives 4 and costs 400 if the height factor is smaller.
            float wFactor = blockWidth / width;
            float hFactor = blockHeight / height;
            if (wFactor > 3 && wFactor > hFactor) {
                score += -100 * wFactor;
            } else if (hFactor > 3) {
                score += -100 * hFactor;
            }
        } else {
            // No image size to compare against.
            score += -2 * Math.max(blockWidth, blockHeight);
        }
        return score;
    }

    /** Return true if all items in the group have the given type. */
    /** A restored group is usable only when its section, template and items were found again. */
    final boolean isValid() {
        // A group restored after its section, template or items could no longer be found fails
        // this check.
        return section != null && template != null && !items.isEmpty() && !items.contains(null);
    }

    /**
     * An empty group returns true.
     */
    public final boolean allItemsOfType(String type) {
        for (FeedItem2 item : items) {
            if (!item.type.equals(type) ) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // Template id first, then each item numbered from 1 with its type, display link and id.
        StringBuilder b = new StringBuilder(template.id);
        int i = 0;
        for (FeedItem2 item : items) {
            i++;
            b.append(" Item ").append(i).append(": ");
            b.append(item.type);
            b.append(", ");
            b.append(item.getDisplayLink());
            b.append(", ");
            b.append(item.id);
        }
        return b.toString();
    }

    public static final Parcelable.Creator<Group> CREATOR = new GroupCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Items are written by id only, so restoring them depends on the section still containing
        // those items.
        Bundle b = new Bundle();
        b.putString("template", template.id);
        String[] keys = new String[items.size()];
        int i = 0;
        for (FeedItem2 item : items) {
            keys[i] = item.id;
            i++;
            // A pagebox item is not in the section, so its string form is saved for the Parcel
            // constructor to parse; with several, only the last one is kept.
            if (item.type.equals("pagebox")) {
                b.putString("pageboxItem", item.toString());
            }
        }
        b.putStringArray("itemIds", keys);
        // isEnumerated, enumerationOffset and initialized are not written, so a restored group has
        // their defaults: not enumerated, offset -1 and initialized false.
        b.putInt("score", score);
        b.putString("sectionId", this.section.getSectionId());
        if (pagebox != null) {
            b.putString("pagebox", pagebox.toString());
        }
        if (franchise != null) {
            Bundle bundle = new Bundle();
            SectionInfo mi = franchise;
            // The franchise is saved by its item's id and section id so that the restore can look
            // the item up again.
            bundle.putString("franchiseGroupItemId", mi.item.id);
            bundle.putString("franchiseGroupItemSectionId", mi.item.sectionId);
            bundle.putString("title", mi.title);
            bundle.putString("remoteid", mi.subtitle);
            bundle.putInt("pageInFranchise", mi.position);
            bundle.putInt("totalPagesInFranchise", mi.numPages);
            b.putBundle("franchiseMeta", bundle);
        }
        dest.writeBundle(b);
    }

    final void setFranchise(SectionInfo newFranchise) {
        franchise = newFranchise; 
    }

    /** @param other A different group.
     * @return True if this group shares a franchise FeedItem2 with other group. */
    public final boolean sharesFranchiseItem(Group other) {
        // Both objects have a non-null value, and it is the same value.
        return (this.franchise != null && other.franchise != null)
                && (this.franchise.item != null && other.franchise.item != null)
                && this.franchise.item.equals(other.franchise.item);
    }

    /**
     * Single-item group that also carries an ad candidate; it is never enumerated, and its score
     * comes only from the item's inner items.
     */
    public static class AdGroup extends Group {
        public final AdCandidate ad;

        public AdGroup(Section section, PageLayout template, FeedItem2 item, AdCandidate ad) {
            super(section, template, item, false);
            this.ad = ad;
        }
    }
}
