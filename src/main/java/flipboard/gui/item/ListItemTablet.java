package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.DimenRes;
import flipboard.app.LayoutRes;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListItemTablet extends ViewGroup implements Bindable {
    int spacing;

    public ListItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bind(Section section, FeedItem2 item) {
        for (FeedItem2 right: item.subItems) {
            ListItemTablet$ListItem child = (ListItemTablet$ListItem) View.inflate(getContext(), LayoutRes.list_item_tablet_item, null);
            FeedItem2 rightTopOfReferred = right.getTopAncestor();

            // Not a valid status item, log error.
            if ((rightTopOfReferred.getDomainName() == null || rightTopOfReferred.getDomainName().length() <= 0) &&
                (rightTopOfReferred.getDisplayUrl() == null || rightTopOfReferred.getDisplayUrl().length() <= 0)) {
                flipboard.util.Logger2.mainLogger.warn("Got invalid status item from server: %s in feed %s", right.id, section.getSectionId());
            } else {
                child.bind(section, rightTopOfReferred);
                addView(child);
            }
        }
    }

    @Override
    public final FeedItem2 getItem() {
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int softSpacing = getResources().getDimensionPixelSize(DimenRes.item_spacing);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();

        int maxHeight = 2 * height / Math.max(1, getChildCount());
        List<ListItemTablet$ListItem> list = new ArrayList<ListItemTablet$ListItem>();
        int subtract = 0;
        for (int i = 0; i < getChildCount(); i++) {
            ListItemTablet$ListItem li = (ListItemTablet$ListItem) getChildAt(i);
            li.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
                       MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            subtract += li.getMeasuredHeight();
            if (i > 0) {
                subtract += softSpacing;
            }
            list.add(li);
        }

        int emptyHeight = contentHeight - subtract;
        if (emptyHeight < 0) {
            Collections.sort(list);
            int trimHeight = subtract - contentHeight;
            ListItemTablet$ListItem firstItem = list.get(0);
            int lineRemoved = (int) Math.ceil(trimHeight / firstItem.domainView.getLineHeight());
            while (lineRemoved > 0) {
                int lineCount = list.get(0).getLineCount();
                if (lineCount <= 1) {
                    break;
                }

                for (int i = 0; i < list.size() && lineRemoved > 0; i++) {
                    ListItemTablet$ListItem f = list.get(i);
                    if (f.getLineCount() == lineCount) {
                        f.setMaxLines(lineCount - 1);
                        --lineRemoved;
                    } else {
                        break;
                    }
                }
            }

            for (int i = 0; i < getChildCount(); i++) {
                ListItemTablet$ListItem li = (ListItemTablet$ListItem) getChildAt(i);
                li.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
                           MeasureSpec.makeMeasureSpec(Math.min(maxHeight, contentHeight), MeasureSpec.AT_MOST));
                contentHeight = Math.max(0, contentHeight - li.getMeasuredHeight() - softSpacing);
            }
        } else {
            contentHeight = emptyHeight;
        }

        // Spread the leftover height between the items
        if (contentHeight > softSpacing) {
            spacing = contentHeight / (getChildCount() + 1);
            spacing = Math.min(spacing, 3 * softSpacing);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int softSpacing = getResources().getDimensionPixelSize(DimenRes.item_spacing);
        int y = getPaddingTop() + spacing;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), y, getPaddingLeft() + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + softSpacing + spacing;
        }
    }
}
