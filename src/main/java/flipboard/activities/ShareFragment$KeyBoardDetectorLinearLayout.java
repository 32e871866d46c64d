/*
 * A LinearLayout root that infers keyboard visibility from measure passes and caps its own height.
 * On each onMeasure it compares its current height with the height the parent offers: a smaller
 * offer is reported as the keyboard shown, and a larger one as hidden. It then measures again with
 * the offer clamped to share_dialog_max_height. Listeners can only be added.
 */
package flipboard.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import flipboard.app.DimenRes;

import java.util.ArrayList;

public class ShareFragment$KeyBoardDetectorLinearLayout extends LinearLayout {
    private ArrayList<ShareCallbacks> listeners = new ArrayList<ShareCallbacks>();

    public ShareFragment$KeyBoardDetectorLinearLayout(Context context) {
        super(context);
    }

    public ShareFragment$KeyBoardDetectorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ShareFragment$KeyBoardDetectorLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addKeyboardListener(ShareCallbacks callback) {
        listeners.add(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: laid out at 1000 px and offered 600 px, the listeners get onKeyboardShown.
        // Offered 1000 px while 600 px tall, they get onKeyboardHidden. Equal heights notify
        // nobody.
        int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
        int actualHeight = getHeight();

        if (actualHeight > proposedheight){
            // Keyboard is shown
            for (ShareCallbacks listener : listeners) {
                listener.onKeyboardShown();
            }
        } else if (actualHeight < proposedheight) {
            // Keyboard is hidden
            for (ShareCallbacks listener : listeners) {
                listener.onKeyboardHidden();
            }
        }

        // Example: a maximum of 800 px with a 1000 px offer measures at most 800 px, and a 600 px
        // offer stays at 600 px.
        int maxMeasuredHeight = getResources().getDimensionPixelSize(DimenRes.share_dialog_max_height);
        if (maxMeasuredHeight >= proposedheight) maxMeasuredHeight = proposedheight;

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxMeasuredHeight, android.view.View.MeasureSpec.AT_MOST));
    }
}
