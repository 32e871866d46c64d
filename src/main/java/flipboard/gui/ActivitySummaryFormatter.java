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
    protected Context context;

    public ActivitySummaryFormatter(Context paramContext) {
        this.context = paramContext;
    }

    public final String summarizeNames(List<FeedItem2> paramList) {
        if ((paramList == null) || (paramList.size() == 0)) {
            return "";
        }

        // loop across list of items and build the summary string for that list
        ArrayList <String>inclusionSet = new ArrayList<String>();
        for (FeedItem2 socialItem : paramList) {
            String str = getAuthorName(socialItem);
            if (str != null) {
                if (!inclusionSet.contains(str))
                    inclusionSet.add(str);
            }
        }

        ArrayList<String> displaySet = new ArrayList<String>();
        for (String str : inclusionSet) {
            displaySet.add(str);
            // if we ever reach the maximum allowable length for the summary string, leave and display the truncated string
            if (joinNamesWithCount(displaySet, inclusionSet.size()).length() > 70)
                break;
        }
        return joinNamesWithCount(displaySet, inclusionSet.size());
    }

    public final String buildSummary(List<FeedItem2> paramList) {
        // loop across list of items and build the summary string for that list
        ArrayList<String> inclusionSet = new ArrayList<String>();
        for (FeedItem2 socialItem : paramList) {
            String authorName = getAuthorName(socialItem);
            if (authorName != null) {
                if (!inclusionSet.contains(authorName))
                    inclusionSet.add(authorName);
            }
        }

        ArrayList<String> displaySet = new ArrayList<String>();
        for (String str2 : inclusionSet) {
            displaySet.add(str2);
            // if we ever reach the maximum allowable length for the summary string, leave and display the truncated string
            if (joinNamesWithCount(displaySet, inclusionSet.size()).length() > 70)
                break;
        }

        return joinNamesWithCount(displaySet, inclusionSet.size());
    }

    public static String getAuthorName(FeedItem2 paramFeedItem) {
        if (paramFeedItem != null) {
            String displayName = paramFeedItem.getPrimaryItem().getDisplayName();
            if (displayName != null) {
                return displayName;
            }
        }
        return null;
    }

    private String joinNamesWithCount(List<String> names, int totalItemCount) {
        int selectedCount = names.size();

        int additionalCount = totalItemCount - selectedCount;
        if (selectedCount != 0) {
            if ((selectedCount == 1) && (additionalCount == 0)) {
                return StringUtil.format(this.context.getString(StringIds.summary_one_name), names.get(0));
            }

            if (additionalCount == 0) {
                // take last element apart, and insert it in template
                String last = names.get(names.size() - 1);
                String namesList = joinNames(names.subList(0, names.size() - 1), this.context.getString(StringIds.name_separator)
                        + this.context.getString(StringIds.name_separator_suffix));
                return StringUtil.format(this.context.getString(StringIds.summary_names_and_last), namesList, last);
            }

            // Selected list is not empty - and there are N > 0 additional people we didn't say explicitly
            if (additionalCount == 1) {
                return StringUtil.format(this.context.getString(StringIds.summary_names_and_one_more), joinNames(names, this.context.getString(StringIds.name_separator)
                        + this.context.getString(StringIds.name_separator_suffix)),
                        Integer.valueOf(1));
            }
            // Build a pretty name out of the joined
            if (additionalCount > 0) {
                return StringUtil.format(this.context.getString(StringIds.summary_names_and_more), joinNames(names, this.context.getString(StringIds.name_separator)
                        + this.context.getString(StringIds.name_separator_suffix)),
                        Integer.valueOf(additionalCount));
            }
        }

        return "";
    }

    private static String joinNames(List<String> paramList, String paramString) {
        if (paramList.size() == 0)
            return "";

        StringBuilder localStringBuilder = new StringBuilder(paramList.get(0));
        for (int i = 1; i < paramList.size(); i++) {
            localStringBuilder.append(paramString).append(paramList.get(i));

        }
        return localStringBuilder.toString();
    }

    private static void addCount(HashMap<String, Integer> paramHashMap, String paramString,
            int paramInt) {
        if ((paramString == null) || (paramInt <= 0)) return;

        Integer localInteger = (Integer) paramHashMap.get(paramString);
        if (localInteger != null) {
            paramInt = paramInt + localInteger.intValue();
        }
        paramHashMap.put(paramString, Integer.valueOf(paramInt));
    }

    private static void collectCounts(Context paramContext,
            HashMap<String, Integer> paramHashMap, String paramString, CommentaryItem paramCommentaryState) {
        ServiceConfig serviceConfig = FlipboardManager.instance.getServiceConfig(paramString);
        if (paramCommentaryState.likeCount > 0) {
            String str = null;
            if (!serviceConfig.isPrivate) {
                if (serviceConfig.signupUrl != null) {
                    if (serviceConfig.signupUrl.equals("favorite"))
                        str = StringUtil.format("%s/%s", new Object[]{
                                paramContext.getResources().getString(StringIds.favorite_count_one),
                                paramContext.getResources().getString(StringIds.favorite_count_many)
                        });
                    else if (serviceConfig.signupUrl.equals("plusOne")) {
                        str = StringUtil.format("%s/%s", new Object[]{
                                paramContext.getResources().getString(StringIds.plus_one_count),
                                paramContext.getResources().getString(StringIds.plus_one_count)
                        });
                    } else {
                        str = StringUtil.format("%s/%s", new Object[]{paramContext.getResources().getString(StringIds.like_count_one),paramContext.getResources().getString(StringIds.like_count_many)});
                    }
                } else {
                    str = StringUtil.format("%s/%s", new Object[]{paramContext.getResources().getString(StringIds.like_count_one),paramContext.getResources().getString(StringIds.like_count_many)});
                }
            }

            addCount(paramHashMap, str, paramCommentaryState.likeCount);
        }

        if (paramCommentaryState.shareCount > 0) {
            addCount(paramHashMap, StringUtil.format("%s/%s", new Object[]{paramContext.getResources().getString(StringIds.share_count_one),paramContext.getResources().getString(StringIds.share_count_many)}), paramCommentaryState.shareCount);
        }
        String str;
        if (paramCommentaryState.commentCount > 0) {
            str = serviceConfig.getAvatarUrl();
            String str3 = serviceConfig.getBannerUrl();
            if ((str != null) && (str3 != null)) {
                str = "%d " + str + "/%d " + str3;
            } else {
                str = null;
            }
            addCount(paramHashMap, str, paramCommentaryState.commentCount);
        }

        if (paramCommentaryState.otherCount > 0) {
            str = serviceConfig.getLoginPath();
            String str2 = serviceConfig.getLogoutPath();
            if ((str != null) && (str2 != null)) {
                str = "%d " + str + "/%d " + str2;
            } else {
                str = null;
            }
            addCount(paramHashMap, str, paramCommentaryState.otherCount);
        }
    }

    public static String buildActivityCountsText(Context paramContext, FeedItem2 paramFeedItem2) {
        HashMap<String, Integer> localHashMap = new LinkedHashMap<String, Integer>();
        if (paramFeedItem2.state != null) {
            collectCounts(paramContext, localHashMap, paramFeedItem2.serviceKey, paramFeedItem2.state);
        }
        if (paramFeedItem2.childItems != null) {
            for (FeedItem2 socialItem : paramFeedItem2.childItems) {
                if (socialItem.state != null) {
                    collectCounts(paramContext, localHashMap, socialItem.serviceKey, socialItem.state);
                }
            }
        }

        String str1;
        if (localHashMap.isEmpty()) {
            str1 = "";

        }else{
            StringBuilder localStringBuilder = new StringBuilder();
            for (Map.Entry<String, Integer> countMap : localHashMap.entrySet()) {
                if (localStringBuilder.length() > 0) {
                    localStringBuilder.append(paramContext.getString(StringIds.activity_count_separator));
                }
                String key = countMap.getKey();
                int count = ((Integer)countMap.getValue()).intValue();
                int index = key.indexOf('/');
                if (index >= 0) {
                    if (count == 1) {
                        key = key.substring(0, index);
                    } else {
                        key = key.substring(index + 1);
                    }
                    localStringBuilder.append(StringUtil.format(key,new Object[] {
                            Integer.valueOf(count)
                    }));
                } else {
                    FlipboardManager.serviceLog.warn("invalid activity counts key format: %s", new Object[] {
                            key
                    });
                }
            }
            str1  = localStringBuilder.toString();
        }
        return str1;
    }

    public static String getLikeLabel(Context paramContext, ServiceConfig paramServiceConfig) {
        if ((paramServiceConfig.signupUrl != null) && (paramServiceConfig.signupUrl.equals("plusOne"))) {
            return paramContext.getResources().getString(StringIds.plus_one_label);
        }
        return paramContext.getResources().getString(StringIds.like_label);
    }

    public static String getActionLabel(Context paramContext, ServiceConfig paramServiceConfig) {
        String str;
        if (paramServiceConfig.signupUrl != null) {
            if (paramServiceConfig.signupUrl.equals("favorite")) {
                str = paramContext.getString(StringIds.favorite_action);
                return str;
            }
            if (paramServiceConfig.signupUrl.equals("star")) {
                str = paramContext.getString(StringIds.star_action);
                return str;
            }
            if (paramServiceConfig.signupUrl.equals("plusOne")) {
                str = paramContext.getString(StringIds.plus_one_action);
                return str;
            }
        }
        str = paramContext.getString(StringIds.like_action);
        return str;
    }
}
