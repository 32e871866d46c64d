/*
 * Backs a list of comments held by a SectionCommentsFragment, and adds one extra footer row while
 * the fragment reports it is loading. Rows below comments.size() are comment rows inflated from a
 * list-item layout, and the final loading row reuses the fragment's shared footer view. getCount,
 * getItemViewType and isEnabled all compare the position against the fragment's current comment
 * list, so that list must be in place before the adapter is queried.
 */
package flipboard.gui.section;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;
import flipboard.gui.TextSegmentTarget;
import flipboard.model.Comment;

final class ItemAdapter extends BaseAdapter {
    final SectionCommentsFragment section;

    private ItemAdapter(SectionCommentsFragment commentsFragment) {
        this.section = commentsFragment;
    }

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    ItemAdapter(SectionCommentsFragment commentsFragment, byte unused) {
        this(commentsFragment);
    }

    @Override
    public final Object getItem(int position) {
        return getItemForPosition(position);
    }

    @Override
    public final int getCount() {
        // A null comment list counts as zero rows, so only the footer shows while loading.
        // Example: 3 comments with loading true gives 4 rows, and the fourth is the footer.
        int c = 0;
        if (this.section.comments != null) {
            c = this.section.comments.size();
        }
        if (this.section.loading) {
            return c + 1;
        }
        return c;
    }

    private Comment getItemForPosition(int position) {
        // Any position at or past the comment count, such as the footer row, yields null instead
        // of indexing out of range.
        return position < this.section.comments.size() ? (Comment) this.section.comments.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids shift when comments are inserted earlier in the
        // list.
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // There are two row kinds, 0 for comment rows and 1 for the footer, matching
        // getItemViewType.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return position < this.section.comments.size() ? 0 : 1;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Only comment rows respond to selection; the footer row is disabled.
        return position < this.section.comments.size();
    }

    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        Comment comment = getItemForPosition(position);
        ItemViewHolder viewHolder;
        // A fresh holder is made only when no recycled view is given; a recycled view carries its
        // holder in its tag.
        if (v == null) {
            viewHolder = new ItemViewHolder(this.section, (byte) 0);
            if (getItemViewType(position) == 0) {
                v = View.inflate(parent.getContext(), LayoutRes.sectionListItem, null);
                viewHolder.title = (TextSegmentTarget) v.findViewById(Ids.title);
                viewHolder.subtitle = (TextSegmentTarget) v.findViewById(Ids.subtitle);
                viewHolder.image = (FLImageView) v.findViewById(Ids.image);
                // The image is forced to a square whose side comes from the dimension resource,
                // with a placeholder drawable set before any real image loads.
                int imageSize = parent.getContext().getResources().getDimensionPixelSize(DimenRes.listItemImageSize);
                ViewGroup.LayoutParams lp = viewHolder.image.getLayoutParams();
                lp.width = imageSize;
                lp.height = imageSize;
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.image.setPlaceholder(Drawables.imagePlaceholder);
                v.findViewById(Ids.accessory).setVisibility(View.INVISIBLE);
                ((ViewGroup) v).removeView(v.findViewById(Ids.removableChild));
            } else {
                // The footer row reuses the fragment's single footer view, and its holder keeps a
                // null title, subtitle and image.
                v = this.section.footerView;
            }
            v.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) v.getTag();
        }
        // Footer positions have a null comment, so binding is skipped and the footer view is
        // returned untouched.
        if (comment != null) {
            v.setOnClickListener(new MagazineClickListener(this, comment));
            viewHolder.title.setText(comment.title);
            if (viewHolder.subtitle != null) {
                viewHolder.subtitle.setText(comment.authorUsername);
            }
            if (viewHolder.image != null) {
                // Clearing before setImage stops a recycled row from showing the previous
                // comment's picture.
                viewHolder.image.clearImage();
                viewHolder.image.setImageSpec(comment.image);
            }
        }
        return v;
    }
}
