/*
 * Shows a numbered post item as a number, a title taken from the display link, and a subtitle.
 * setNumber only stores the value, and bind copies it into numberView, so the number must be set
 * before binding. onMeasure puts the number to the left in TV mode, taking its width from the
 * text. Outside TV mode it puts the number on top, taking its height, and records the choice in
 * numberPosition, which onLayout then follows. The same padding value serves as the outer padding
 * outside TV mode and as the gap between parts.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import flipboard.app.DimenRes;
import flipboard.app.Ids;
import flipboard.app.FlipboardApplication;
import flipboard.gui.FLStaticTextView;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

public class PostItemTabletEnumerated extends ViewGroup implements Bindable {
    private final int padding;
    private int number;
    private NumberPosition numberPosition;
    FeedItem2 item;
    FLStaticTextView title;
    FLStaticTextView subtitle;
    FLStaticTextView numberView;

    public PostItemTabletEnumerated(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Outside TV mode this value pads all four sides. It also separates the number from the
        // title in TV mode and the title from the subtitle in every mode.
        padding = getResources().getDimensionPixelSize(DimenRes.item_padding);
        if (FlipboardApplication.sInstance.isNotTvMode()) {
            setPadding(padding, padding, padding, padding);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        title = (FLStaticTextView) findViewById(Ids.title);
        subtitle = (FLStaticTextView) findViewById(Ids.subtitle);
        numberView = (FLStaticTextView) findViewById(Ids.number);
    }

    @Override
    public final void bind(Section section, FeedItem2 item) {
        this.item = item;
        setTag(item);
        String titleText = item.getDisplayLink();
        title.setText(titleText);
        subtitle.setText(item.getSubtitle2());
        // Shows the value last passed to setNumber, or 0 if it was never called.
        numberView.setText(String.valueOf(number));
    }

    public final void setNumber(int number) {
        this.number = number;
    }

    @Override
    public final FeedItem2 getItem() {
        return this.item;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int childWidth, childHeight;
        int width, height;
        childWidth = MeasureSpec.getSize(widthSpec);
        childHeight = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(childWidth, childHeight);
        width = childWidth - getPaddingLeft() - getPaddingRight();
        height = childHeight - getPaddingTop() - getPaddingBottom();

        // The number is measured without limits, so its natural size decides how much room the
        // title and subtitle lose.
        numberView.measure(
                MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.UNSPECIFIED));

        // In TV mode, with 400 of content width, a 30-wide number and a padding of 10, the title
        // and subtitle get 360.
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            numberPosition = NumberPosition.numberLeft;
            width -= numberView.getMeasuredWidth() + padding;
        }
        else {
            numberPosition = NumberPosition.numberTop;
            height -= numberView.getMeasuredHeight();
        }
        title.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));

        // The subtitle gets the height left after the title and the gap: 200 minus 80 minus 10
        // leaves 110.
        int maxSubtitleHeight = height - (title.getMeasuredHeight() + padding);
        subtitle.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(maxSubtitleHeight, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x, y;
        x = getPaddingLeft();
        y = getPaddingTop();

        numberView.layout(x, y, x + numberView.getMeasuredWidth(), y + numberView.getMeasuredHeight());

        // This branch follows the numberPosition chosen in onMeasure, so layout depends on
        // measuring having run first.
        if (numberPosition == NumberPosition.numberLeft) {
            x += numberView.getMeasuredWidth() + padding;
        }
        else {
            y += numberView.getMeasuredHeight();
        }

        title.layout(x, y, x + title.getMeasuredWidth(), y + title.getMeasuredHeight());
        // This gap below the title matches the padding reserved in onMeasure.
        y += title.getMeasuredHeight() + padding;
        subtitle.layout(x, y, x + subtitle.getMeasuredWidth(), y + subtitle.getMeasuredHeight());
    }
}
