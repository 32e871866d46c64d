/*
 * Dialog listing one feed item's comments, fetched a page at a time. setSection resets the list
 * and paging state and starts the first fetch. After that the scroll listener calls loadMore,
 * which asks FlipboardManager for the page named by paginationToken, and the load listener and
 * update runnable append the results on the UI thread. A section must be set before onCreate, or
 * the dialog dismisses itself.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.app.ThemeRes;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.BaseDialogFragment;
import flipboard.model.Comment;
import flipboard.model.FeedItem2;
import flipboard.service.CommentaryCallback;
import flipboard.service.FlipboardManager;
import flipboard.util.StringUtil;

import java.util.ArrayList;

public final class SectionCommentsFragment extends BaseDialogFragment {

    ArrayList<Comment> comments;
    ItemAdapter adapter;
    String paginationToken;
    /**
     * True while more pages may exist. It is cleared on a fetch error or on a result without a
     * page key, after which loadMore does nothing.
     */
    boolean loading;
    FeedItem2 section;
    /**
     * Set when a fetch is sent and cleared when its result is applied, so loadMore never overlaps
     * requests.
     */
    boolean requestPending;
    private CommentaryCallback commentsListener = new CommentsLoadListener(this);
    private AbsListView.OnScrollListener scrollListener = new CommentsScrollListener(this);
    View footerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, ThemeRes.comments_dialog);
        if (this.section == null) {
            dismiss();
        }
    }

    public final void setSection(FeedItem2 section) {
        this.section = section;
        comments = new ArrayList<Comment>();
        loading = true;
        paginationToken = null;
        // The adapter exists only after onCreateView, so a setSection call before creation skips
        // the refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Reset so the first loadMore below is not blocked by a request made for an earlier
        // section.
        requestPending = false;
        loadMore();
    }

    public final void loadMore() {
        if (loading && !requestPending) {
            requestPending = true;
            FlipboardManager.instance.fetchCommentary(section, paginationToken, commentsListener);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.section == null) {
            return null;
        }
        View rootView = View.inflate(inflater.getContext(), LayoutRes.section_comments, null);
        FLActionBar actionBar = (FLActionBar) rootView.findViewById(Ids.action_bar);
        actionBar.setBackButton(true, false);
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        if (activity != null) {
            actionBar.attachActivity(activity, this);
        }
        TextSegmentTarget title = (TextSegmentTarget) actionBar.findViewById(Ids.action_bar_title);

        footerView = View.inflate(inflater.getContext(), LayoutRes.list_footer, null);
        footerView.findViewById(Ids.list_footer_item).setVisibility(View.GONE);

        // A missing state counts as zero. A count of 1 picks the singular string, while 0 or 3
        // take the plural, with the count formatted into it.
        final int count = this.section.state != null ? this.section.state.commentCount : 0;
        String formattedTitle = StringUtil.format(
                count == 1 ? getResources().getString(StringIds.comment_count_one) : getResources().getString(StringIds.comment_count_many),
                count);
        title.setText(formattedTitle);

        ListView listView = (ListView) rootView.findViewById(Ids.comments_list);
        adapter = new ItemAdapter(this, (byte) 0);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        commentsListener = null;
        scrollListener = null;
    }

    @Override
    public final boolean canDismiss() {
        dismiss();
        return true;
    }
}
