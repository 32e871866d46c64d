/*
 * Turns feed items into short display strings: a names summary built from each item's author
 * display name, and an activity-counts line that adds up like, share, comment and other counts
 * under one wording key each. The two name methods collect distinct names in first-seen order and
 * grow the shown part until the formatted text passes 70 characters. joinNamesWithCount then picks
 * a localized template from how many names are shown and how many are left over. The counts path
 * runs collectCounts over the item and its children into an insertion-ordered map, then picks the
 * singular or plural half of each key. The label helpers choose wording from the service's
 * signupUrl value.
 */
package flipboard.gui;

import android.content.Context;

import flipboard.app.StringIds;
import flipboard.model.CommentaryItem;
import flipboard.model.FeedItem2;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ActivitySummaryFormatter {
    /**
     * Only the instance methods use this, to load templates and separators; the static methods
     * take their Context as a parameter.
     */
    protected Context context;

    public ActivitySummaryFormatter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list returns "" before any work is done.
     */
    public final String summarizeNames(List<FeedItem2> items) {
        if ((items == null) || (items.size() == 0)) {
            return "";
        }

        // loop across list of items and build the summary string for that list
        ArrayList <String>inclusionSet = new ArrayList<String>();
        // Items whose author name is null are skipped, and a name seen twice is kept once, at its
        // first position.
        for (FeedItem2 socialItem : items) {
            String str = getAuthorName(socialItem);
            if (str != null) {
                if (!inclusionSet.contains(str))
                    inclusionSet.add(str);
            }
        }

        ArrayList<String> displaySet = new ArrayList<String>();
        // The name that pushes the text past 70 characters stays in displaySet, so the result can
        // be longer than 70. The total passed in is always the full distinct count, so names that
        // were cut off show up as the leftover number. Example: with five distinct names where the
        // text first exceeds 70 after the third, the result shows three names and a count of 2.
        for (String str : inclusionSet) {
            displaySet.add(str);
            // if we ever reach the maximum allowable length for the summary string, leave and display the truncated string
            if (joinNamesWithCount(displaySet, inclusionSet.size()).length() > 70)
                break;
        }
        // The join is rebuilt here from the final shown list, so a single name with nothing left
        // over comes out through the summary_one_name template.
        return joinNamesWithCount(displaySet, inclusionSet.size());
    }

    /**
     * Follows the same steps as summarizeNames but has no guard at the start. An empty list still
     * yields "" because joinNamesWithCount returns "" for zero names, but a null list throws
     * NullPointerException in the for-each.
     */
    public final String buildSummary(List<FeedItem2> items) {
        // loop across list of items and build the summary string for that list
        ArrayList<String> inclusionSet = new ArrayList<String>();
        for (FeedItem2 socialItem : items) {
            String authorName = getAuthorName(socialItem);
            if (authorName != null) {
                if (!inclusionSet.contains(authorName))
                    inclusionSet.add(authorName);
            }
        }

        ArrayList<String> displaySet = new ArrayList<String>();
        for (String name : inclusionSet) {
            displaySet.add(name);
            // if we ever reach the maximum allowable length for the summary string, leave and display the truncated string
            if (joinNamesWithCount(displaySet, inclusionSet.size()).length() > 70)
                break;
        }

        return joinNamesWithCount(displaySet, inclusionSet.size());
    }

    /**
     * Returns null for a null item, or when the primary item has no display name; both summary
     * loops treat null as "skip this item".
     */
    public static String getAuthorName(FeedItem2 item) {
        if (item != null) {
            String displayName = item.getPrimaryItem().getDisplayName();
            if (displayName != null) {
                return displayName;
            }
        }
        return null;
    }

    /**
     * Picks a template from selectedCount and additionalCount, which is totalItemCount minus
     * selectedCount. Both callers pass a shown list that is a prefix of the distinct list, so the
     * leftover number is never negative when called from them.
     */
    private String joinNamesWithCount(List<String> names, int totalItemCount) {
        int selectedCount = names.size();

        int additionalCount = totalItemCount - selectedCount;
        if (selectedCount != 0) {
            if ((selectedCount == 1) && (additionalCount == 0)) {
                return StringUtil.format(this.context.getString(StringIds.summary_one_name), names.get(0));
            }

            // When every name is shown and there are at least two, the last name is pulled out so
            // the template can put its own joining word before it. Example: for ["A", "B", "C"],
            // "A" and "B" are joined with separator plus suffix, and "C" is passed as the last
            // argument.
            if (additionalCount == 0) {
                // take last element apart, and insert it in template
                String last = names.get(names.size() - 1);
                String namesList = joinNames(names.subList(0, names.size() - 1), this.context.getString(StringIds.name_separator)
                        + this.context.getString(StringIds.name_separator_suffix));
                return StringUtil.format(this.context.getString(StringIds.summary_names_and_last), namesList, last);
            }

            // Selected list is not empty - and there are N > 0 additional people we didn't say explicitly
            if (additionalCount == 1) {
                // Exactly one leftover name gets its own template, with the literal 1 as the
                // count. Here all shown names are joined and none is split off.
                return StringUtil.format(this.context.getString(StringIds.summary_names_and_one_more), joinNames(names, this.context.getString(StringIds.name_separator)
                        + this.context.getString(StringIds.name_separator_suffix)),
                        Integer.valueOf(1));
            }
            // Build a pretty name out of the joined
            if (additionalCount > 0) {
                // Two or more leftover names: the shown names are joined and the leftover number
                // is passed. For example, 3 shown out of 7 distinct names gives a count of 4.
                return StringUtil.format(this.context.getString(StringIds.summary_names_and_more), joinNames(names, this.context.getString(StringIds.name_separator)
                        + this.context.getString(StringIds.name_separator_suffix)),
                        Integer.valueOf(additionalCount));
            }
        }

        // Reached only when no names are shown or the leftover number is negative.
        return "";
    }

    /**
     * Joins names with no trailing separator: one name comes back unchanged and an empty list
     * gives "".
     */
    private static String joinNames(List<String> names, String separator) {
        if (names.size() == 0)
            return "";

        StringBuilder builder = new StringBuilder(names.get(0));
        for (int i = 1; i < names.size(); i++) {
            builder.append(separator).append(names.get(i));

        }
        return builder.toString();
    }

    /**
     * Adds into the counts map. A null key (a wording that could not be built) or a zero or
     * negative count is dropped, so every stored value is positive. Example: a key already holding
     * 3, given 2, ends at 5.
     */
    private static void addCount(HashMap<String, Integer> counts, String key,
            int count) {
        if ((key == null) || (count <= 0)) return;

        Integer existing = counts.get(key);
        if (existing != null) {
            count = count + existing.intValue();
        }
        counts.put(key, Integer.valueOf(count));
    }

    /**
     * Turns one item's state into keys of the form "singular/plural" and adds each positive count
     * under its key. The service config, looked up by serviceKey, supplies the like, comment and
     * other wording.
     */
    private static void collectCounts(Context context,
            HashMap<String, Integer> counts, String serviceKey, CommentaryItem state) {
        ServiceConfig serviceConfig = FlipboardManager.instance.getServiceConfig(serviceKey);
        if (state.likeCount > 0) {
            String key = null;
            // For a private service the like key stays null, so addCount discards the like count.
            if (!serviceConfig.isPrivate) {
                // The signupUrl value picks the wording: "favorite" uses the favorite strings,
                // "plusOne" uses the same plus-one string for both halves, and any other value, or
                // null, uses the like strings.
                if (serviceConfig.signupUrl != null) {
                    if (serviceConfig.signupUrl.equals("favorite"))
                        key = StringUtil.format("%s/%s", new Object[]{
                                context.getResources().getString(StringIds.favorite_count_one),
                                context.getResources().getString(StringIds.favorite_count_many)
                        });
                    else if (serviceConfig.signupUrl.equals("plusOne")) {
                        key = StringUtil.format("%s/%s", new Object[]{
                                context.getResources().getString(StringIds.plus_one_count),
                                context.getResources().getString(StringIds.plus_one_count)
                        });
                    } else {
                        key = StringUtil.format("%s/%s", new Object[]{context.getResources().getString(StringIds.like_count_one),context.getResources().getString(StringIds.like_count_many)});
                    }
                } else {
                    key = StringUtil.format("%s/%s", new Object[]{context.getResources().getString(StringIds.like_count_one),context.getResources().getString(StringIds.like_count_many)});
                }
            }

            addCount(counts, key, state.likeCount);
        }

        // The share wording does not depend on the service config.
        if (state.shareCount > 0) {
            addCount(counts, StringUtil.format("%s/%s", new Object[]{context.getResources().getString(StringIds.share_count_one),context.getResources().getString(StringIds.share_count_many)}), state.shareCount);
        }
        String key;
        // The comment key is built as "%d X/%d Y" from the config's getAvatarUrl and getBannerUrl.
        // If either is null, the key is null and the count is dropped.
        if (state.commentCount > 0) {
            key = serviceConfig.getAvatarUrl();
            String plural = serviceConfig.getBannerUrl();
            if ((key != null) && (plural != null)) {
                key = "%d " + key + "/%d " + plural;
            } else {
                key = null;
            }
            addCount(counts, key, state.commentCount);
        }

        // Same pattern as the comment key, but built from getLoginPath and getLogoutPath.
        if (state.otherCount > 0) {
            key = serviceConfig.getLoginPath();
            String plural = serviceConfig.getLogoutPath();
            if ((key != null) && (plural != null)) {
                key = "%d " + key + "/%d " + plural;
            } else {
                key = null;
            }
            addCount(counts, key, state.otherCount);
        }
    }

    /**
     * The item must be non-null. Its own state is collected first and then each child's, so map
     * insertion order decides the order of the parts in the text.
     */
    public static String buildActivityCountsText(Context context, FeedItem2 item) {
        // LinkedHashMap keeps first-insertion order, and items from the same service with the same
        // wording share a key, so their counts merge. Example: 1 like on the item and 2 likes on a
        // child of the same service give one entry of 3.
        HashMap<String, Integer> counts = new LinkedHashMap<String, Integer>();
        if (item.state != null) {
            collectCounts(context, counts, item.serviceKey, item.state);
        }
        if (item.childItems != null) {
            for (FeedItem2 socialItem : item.childItems) {
                if (socialItem.state != null) {
                    collectCounts(context, counts, socialItem.serviceKey, socialItem.state);
                }
            }
        }

        String text;
        if (counts.isEmpty()) {
            text = "";

        }else{
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, Integer> countMap : counts.entrySet()) {
                if (builder.length() > 0) {
                    builder.append(context.getString(StringIds.activity_count_separator));
                }
                String key = countMap.getKey();
                int count = countMap.getValue().intValue();
                // Splits on the first '/'. A count of exactly 1 uses the part before it, any other
                // count uses the part after it, and %d is filled with the count. Example: key
                // "A/B" stored with 3 formats B with 3; stored with 1 it formats A.
                int index = key.indexOf('/');
                if (index >= 0) {
                    if (count == 1) {
                        key = key.substring(0, index);
                    } else {
                        key = key.substring(index + 1);
                    }
                    builder.append(StringUtil.format(key,new Object[] {
                            Integer.valueOf(count)
                    }));
                } else {
                    // A key with no '/' is logged and nothing is written for it.
                    FlipboardManager.serviceLog.warn("invalid activity counts key format: %s", new Object[] {
                            key
                    });
                }
            }
            text  = builder.toString();
        }
        return text;
    }

    /**
     * A "plusOne" service gets the plus-one label; every other value, including a null signupUrl,
     * gets the like label.
     */
    public static String getLikeLabel(Context context, ServiceConfig config) {
        if ((config.signupUrl != null) && (config.signupUrl.equals("plusOne"))) {
            return context.getResources().getString(StringIds.plus_one_label);
        }
        return context.getResources().getString(StringIds.like_label);
    }

    /**
     * Checks signupUrl against "favorite", "star" and "plusOne" in that order; a null or unmatched
     * value falls back to the like action string.
     */
    public static String getActionLabel(Context context, ServiceConfig config) {
        if (config.signupUrl != null) {
            if (config.signupUrl.equals("favorite")) {
                return context.getString(StringIds.favorite_action);
            }
            if (config.signupUrl.equals("star")) {
                return context.getString(StringIds.star_action);
            }
            if (config.signupUrl.equals("plusOne")) {
                return context.getString(StringIds.plus_one_action);
            }
        }
        return context.getString(StringIds.like_action);
    }
}
