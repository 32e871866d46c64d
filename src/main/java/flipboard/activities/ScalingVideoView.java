/*
 * Video view that sizes itself to the screen while keeping the video's aspect ratio, and toggles
 * the activity's media controller on touch. setVideoSize computes the size, onMeasure reports it
 * unchanged, and 480 by 360 applies until a size arrives.
 */
package flipboard.activities;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.VideoView;

import flipboard.app.FlipboardApplication;

final class ScalingVideoView extends VideoView {
    int height = 360;
    final VideoActivity activity;
    int width = 480;

    ScalingVideoView(VideoActivity videoActivity, Context context) {
        super(context);
        this.activity = videoActivity;
    }

    final void setVideoSize(int videoWidth, int videoHeight) {
        // A zero dimension is skipped, which also avoids dividing by zero.
        if (videoWidth != 0 && videoHeight != 0) {
            if (VideoActivity.getScreenOrientation(activity) == 2) {
                int maxWidth = Math.min(FlipboardApplication.sInstance.getScreenWidth(), FlipboardApplication.sInstance.getScreenHeight());
                int maxHeight = Math.max(FlipboardApplication.sInstance.getScreenWidth(), FlipboardApplication.sInstance.getScreenHeight());
                // maxWidth is the short screen side and maxHeight the long one. A video wider than
                // that box fills the long side, so 2400x1000 on 1080x1920 gives 1920x800;
                // otherwise it fills the short side, so 640x480 gives 1440x1080.
                if (videoWidth * maxWidth > videoHeight * maxHeight) {
                    width = maxHeight;
                    height = (maxHeight * videoHeight) / videoWidth;
                } else {
                    width = (maxWidth * videoWidth) / videoHeight;
                    height = maxWidth;
                }
            } else {
                // Width is the short screen side and height scales with truncation: 640x480 with a
                // short side of 1080 gives 1080x810.
                width = Math.min(FlipboardApplication.sInstance.getScreenWidth(), FlipboardApplication.sInstance.getScreenHeight());
                height = (videoHeight * width) / videoWidth;
            }
            getHolder().setFixedSize(this.width, this.height);
            requestLayout();
            invalidate();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (activity.resumed && !activity.isFinishing()) {
            if (activity.mediaController.isShowing()) {
                activity.mediaController.hide();
            } else {
                activity.mediaController.show(5000);
            }
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }
}
