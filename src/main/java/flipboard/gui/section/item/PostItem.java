/*
 * Forwards inflation, binding, measuring, layout, page-offset changes and full-bleed requests for
 * a post item to a delegate. The constructor chooses the delegate once: PostItemTv in TV mode,
 * PostItemTablet otherwise. The view keeps only the decision of its own size, taking the full size
 * offered by both measure specs before the delegate measures the children.
 */
package flipboard.gui.section.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import flipboard.app.FlipboardApplication;
import flipboard.model.FeedItem2;
import flipboard.gui.ToggleListener;
import flipboard.gui.item.Bindable;
import flipboard.service.Section;

public class PostItem extends ViewGroup implements ToggleListener, Bindable {
    private PostItemDelegate delegate;

    public PostItem(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // Turning off clipping to padding lets children draw into the padding area.
        setClipToPadding(false);

        delegate = FlipboardApplication.sInstance.isTvModeOn()
                ? new PostItemTv(ctx, this) : new PostItemTablet(ctx, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        // The delegate looks up its child views only after inflation has added them.
        delegate.initViews();
    }

    public final void recycle() {
        delegate.recycle();
    }

    @Override
    public final void bind(Section section, FeedItem2 item) {
        delegate.bind(section, item);
    }

    @Override
    public final FeedItem2 getItem() {
        return delegate.getItem();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));

        delegate.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The delegate gets the raw l, t, r and b bounds relative to the parent; any conversion to
        // local coordinates is the delegate's job.
        delegate.layoutChildren(l, t, r, b);
    }

    @Override
    public final void onToggled(boolean isLeftOffset, int offset) {
        delegate.onPageOffsetChange(isLeftOffset, offset);
    }

    public final void enableFullBleed() {
        delegate.enableFullBleed();
    }

    public final PostItemDelegate getDelegate() {
        return delegate;
    }
}
