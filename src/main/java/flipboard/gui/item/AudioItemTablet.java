/*
 * Lays out and runs a tablet tile for an audio feed item: cover image with an optional mirrored
 * copy below it, title, play button with busy overlay, duration and attribution. onMeasure picks a
 * layout mode from the view's height in dp and stores it, and onLayout places the children by that
 * same mode. bind fills in text and colors. updatePlayState hands player states to the UI thread
 * through a runnable, and the show*State methods swap the button icon and busy indicator and
 * record playState. onToggled loads the cover image when rotation is allowed and drops it
 * otherwise by swapping in fresh image views. fadeBitmap and drawableToBitmap are static bitmap
 * helpers for the mirrored, faded copy.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLImageButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.ToggleListener;
import flipboard.gui.section.Attribution;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.AudioPlayer;
import flipboard.service.audio.AudioPlayerState;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;

public class AudioItemTablet extends ViewGroup implements ToggleListener, Bindable {
    /**
     * Shares the audio player's logger, so this view's messages appear with the player's.
     */
    public static Logger logger = AudioPlayer.log;

    Section section;
    FeedItem2 item;
    FLImageView imageView;
    FLImageView secondaryImageView;
    FLImageButton playButton;
    FLLabelTextView durationView;
    FLTextView titleView;
    FLBusyView busyView;
    Attribution attribution;

    private Drawable imageBackground;
    /**
     * Saved in onFinishInflate so a replacement imageView built in onToggled gets the same size
     * rules and background as the inflated one.
     */
    private ViewGroup.LayoutParams imageLayoutParams;
    /**
     * Written by every onMeasure and read by onLayout, so layout always follows the mode of the
     * most recent measure pass.
     */
    private ImagePosition layoutMode;
    protected final FlipboardManager flipboardManager = FlipboardManager.instance;
    private final int padding;
    protected AudioPlayer audioService;
    /**
     * Last state shown by the show*State methods. showNotPlayingState reads it to skip a redundant
     * icon change.
     */
    protected AudioPlayerState playState = AudioPlayerState.NOT_PLAYING;
    int accentColor;
    /**
     * True while no image is loaded. It starts true so the first allowed toggle loads the image,
     * and it is set again after the image views are replaced.
     */
    private boolean needsImageReload = true;

    public AudioItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        audioService = flipboardManager.getAudioPlayer();
        padding = getResources().getDimensionPixelSize(DimenRes.item_padding);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        imageView = (FLImageView) findViewById(Ids.audio_image);
        secondaryImageView = (FLImageView) findViewById(Ids.audio_image_reflection);
        // In TV mode the reflection is hidden, and measure and layout skip GONE reflections.
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            secondaryImageView.setVisibility(View.GONE);
        }
        imageLayoutParams = imageView.getLayoutParams();
        imageBackground = imageView.getBackground();

        titleView = (FLTextView) findViewById(Ids.audio_title);

        playButton = (FLImageButton) findViewById(Ids.audio_play_button);
        durationView = (FLLabelTextView) findViewById(Ids.audio_duration);
        busyView = (FLBusyView) findViewById(Ids.audio_busy_indicator);
        attribution = (Attribution) findViewById(Ids.attribution);
        // Tapping the play button or the duration label triggers the same listener.
        AudioPlayClickListener audioPlayClickListener = new AudioPlayClickListener(this);
        playButton.setOnClickListener(audioPlayClickListener);
        durationView.setOnClickListener(audioPlayClickListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        float density = getResources().getDisplayMetrics().density;
        // Cast to int, so the dp height is truncated. Example: 900 px at density 2 gives 450 dp,
        // below 500, so the image goes left. 1200 px gives 600 dp, so the image goes on top.
        float heightDp = (int) (measuredHeight / density);
        if (heightDp < 500) {
            layoutMode = ImagePosition.IMAGE_LEFT;
        } else {
            layoutMode = ImagePosition.IMAGE_TOP;
            titleView.setSelection(1, 28);
        }
        playButton.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST), MeasureSpec
                .makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST));

        // The busy indicator takes exactly the play button's size so it can sit over it.
        busyView.measure(MeasureSpec.makeMeasureSpec(playButton
                .getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(playButton
                .getMeasuredHeight(), MeasureSpec.EXACTLY));

        durationView.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST), MeasureSpec
                .makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST));

        attribution.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST), MeasureSpec
                .makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST));
        // Height left after reserving the attribution strip at the bottom. The rest of onMeasure
        // spends it on the title and image.
        int availableHeight = measuredHeight - attribution.getMeasuredHeight();

        if (layoutMode == ImagePosition.IMAGE_TOP) {
            // measure title first
            titleView.measure(MeasureSpec.makeMeasureSpec(measuredWidth - padding * 2, MeasureSpec.AT_MOST), MeasureSpec
                    .makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST));
            // In top mode the title is measured first and the image gets what remains below the
            // title and its two paddings.
            availableHeight -= titleView.getMeasuredHeight() + padding * 2;

            // image fills all remaining space
            int imageWidth =
                    measuredWidth - (Math.max(playButton.getMeasuredWidth(), durationView.getMeasuredWidth()) + padding * 2) * 2;
            imageView.measure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY), MeasureSpec
                    .makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST));
        } else {
            availableHeight -= padding;
            // image fills all remaining space
            int imageWidth =
                    measuredWidth - (Math.max(playButton.getMeasuredWidth(), durationView.getMeasuredWidth()) + padding * 2) * 2;
            imageView.measure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.AT_MOST), MeasureSpec
                    .makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST));

            // In left mode the title gets the width to the right of the image, minus three
            // paddings. Its height leaves room for the play button and duration stacked under it.
            titleView.measure(MeasureSpec.makeMeasureSpec(measuredWidth - imageView.getMeasuredWidth() - padding * 3, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(availableHeight - playButton.getMeasuredHeight() - durationView.getMeasuredHeight(),
                            MeasureSpec.AT_MOST));
        }
        if (secondaryImageView.getVisibility() != View.GONE) {
            // The reflection is measured to the image's exact size so the mirrored copy lines up
            // with it.
            secondaryImageView.measure(MeasureSpec.makeMeasureSpec(imageView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(imageView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int measuredWidth = r - l;
        int measuredHeight = b - t;

        // layout attribution first
        int attributionTop = measuredHeight - attribution.getMeasuredHeight();
        attribution.layout(0, attributionTop, measuredWidth, measuredHeight);

        if (layoutMode == ImagePosition.IMAGE_TOP) {
            // layout the title above attribution
            int titleBottom = attributionTop - padding;
            int titleTop = titleBottom - titleView.getMeasuredHeight();
            titleView.layout(padding, titleTop, padding + titleView.getMeasuredWidth(), titleBottom);

            // layout the image horizontally centered, vertically centered above title
            int imageLeft = (measuredWidth - imageView.getMeasuredWidth()) / 2;
            int imageRight = imageLeft + imageView.getMeasuredWidth();
            // Centers the image vertically unless that would bring it within one padding of the
            // title, in which case it sits just above the title. Example: height 1200, image 600,
            // titleTop 1000: min(900, 990) = 900.
            int imageBottom = Math.min(measuredHeight / 2 + imageView.getMeasuredHeight() / 2, titleTop - padding);
            imageView.layout(imageLeft, imageBottom - imageView.getMeasuredHeight(), imageRight, imageBottom);
            if (secondaryImageView.getVisibility() != View.GONE) {
                // The reflection sits directly below the image, at the same width.
                secondaryImageView.layout(imageLeft, imageBottom, imageRight, imageBottom + secondaryImageView.getMeasuredHeight());
            }

            // layout the play button - horizontally centered to the right of the image, vertically aligned at bottom of image
            int playButtonLeft = (measuredWidth - imageRight - playButton.getMeasuredWidth()) / 2 + imageRight;
            int playButtonTop = imageBottom - playButton.getMeasuredHeight();
            playButton.layout(playButtonLeft, playButtonTop, playButtonLeft + playButton.getMeasuredWidth(), imageBottom);

            // layout the busy view under the play button
            busyView.layout(playButtonLeft, playButtonTop, playButtonLeft + busyView.getMeasuredWidth(), imageBottom);

            // layout the duration above play button, horizontally centered
            int durationViewLeft = (measuredWidth - imageRight - durationView.getMeasuredWidth()) / 2 + imageRight;
            durationView.layout(durationViewLeft, playButtonTop - durationView.getMeasuredHeight(), durationViewLeft + durationView
                    .getMeasuredWidth(), playButtonTop);
        } else {
            // layout the image
            int imageLeft = padding;
            int imageTop = padding;
            int imageRight = imageLeft + imageView.getMeasuredWidth();
            int imageBottom = imageTop + imageView.getMeasuredHeight();
            imageView.layout(imageLeft, imageTop, imageRight, imageBottom);
            if (secondaryImageView.getVisibility() != View.GONE) {
                secondaryImageView.layout(imageLeft, imageBottom, imageRight, imageBottom + secondaryImageView.getMeasuredHeight());
            }

            // layout the play button - at the right edge, aligned to the bottom of the image
            int playButtonRight = measuredWidth - padding;
            int playButtonTop = imageBottom - playButton.getMeasuredHeight();
            int playButtonLeft = playButtonRight - playButton.getMeasuredWidth();
            playButton.layout(playButtonLeft, playButtonTop, playButtonRight, imageBottom);

            // layout the busy view under the play button
            busyView.layout(playButtonLeft, playButtonTop, playButtonRight, imageBottom);

            // layout the duration view above the play button
            int durationViewLeft = playButtonLeft + playButton.getMeasuredWidth() / 2 - durationView.getMeasuredWidth() / 2;
            durationView.layout(durationViewLeft, playButtonTop - durationView.getMeasuredHeight(), durationViewLeft
                    + durationView.getMeasuredWidth(), playButtonTop);

            // layout the title top aligned to the right of the image
            int titleLeft = imageRight + padding;
            titleView.layout(titleLeft, padding, titleLeft + titleView.getMeasuredWidth(), padding + titleView.getMeasuredHeight());
        }
    }

    @Override
    public final void bind(Section section, FeedItem2 item) {
        this.section = section;
        this.item = item;
        setTag(item);

        if (item.duration > 0) {
            // Duration is truncated to whole units before formatting. A duration of zero or less
            // hides the label instead.
            durationView.setText(CommonUtil.formatElapsed((long) (int) item.duration));
        } else {
            durationView.setVisibility(GONE);
        }

        titleView.setText(item.getDisplayLink());

        attribution.bind(section, item);
        Resources r = getResources();
        // Outside TV mode the tile uses its own audio background and text colors with dark-mode
        // attribution. In TV mode only accentColor is set and the other styling is left as
        // inflated.
        if (FlipboardApplication.sInstance.isNotTvMode()) {
            accentColor = r.getColor(ColorRes.audio_item_background);
            attribution.setDarkMode(true);
            titleView.setTextColor(r.getColor(ColorRes.audio_item_text));
            durationView.setTextColor(r.getColor(ColorRes.audio_item_text));
            playButton.setImageResource(Drawables.audio_play);
            setBackgroundColor(accentColor);
        } else {
            accentColor = r.getColor(ColorRes.item_background);
        }
    }

    @Override
    public final FeedItem2 getItem() {
        return item;
    }

    /**
     * Update the state of the audio player
     *
     * @param state The state of the player
     */
    public final void updatePlayState(final AudioPlayerState state, final FeedItem2 item) {
        // Safe to call from any thread: the state change is posted as a runnable that carries this
        // view, the item and the state to the UI thread.
        flipboardManager.postToUiThread(new AudioStateRunnable(this, item, state));
    }

    void showPlayingState() {
        // The null checks cover calls made before onFinishInflate has found the child views.
        // playState is still updated.
        if (busyView != null && playButton != null) {
            AndroidUtil.setVisibilityIfChanged(busyView, View.INVISIBLE);
            if (FlipboardApplication.sInstance.isTvModeOn()) {
                playButton.setImageResource(Drawables.audio_pause_tv);
            } else {
                playButton.setImageResource(Drawables.audio_pause);
            }
        }
        playState = AudioPlayerState.PLAYING;
    }

    void showNotPlayingState() {
        // The icon is only reset when the previous state was playing or buffering. The busy
        // indicator is hidden in every case.
        if (playState != AudioPlayerState.NOT_PLAYING && playButton != null) {
            if (FlipboardApplication.sInstance.isTvModeOn()) {
                playButton.setImageResource(Drawables.audio_play_tv);
            } else {
                playButton.setImageResource(Drawables.audio_play);
            }
        }
        if (busyView != null) {
            AndroidUtil.setVisibilityIfChanged(busyView, View.INVISIBLE);
        }
        playState = AudioPlayerState.NOT_PLAYING;
    }

    void showBufferingState() {
        if (busyView != null && playButton != null) {
            // The spinner is shown over the button while buffering. The playing and not-playing
            // states hide it again.
            AndroidUtil.setVisibilityIfChanged(busyView, View.VISIBLE);
            if (FlipboardApplication.sInstance.isTvModeOn()) {
                playButton.setImageResource(Drawables.audio_buffering_tv);
            } else {
                playButton.setImageResource(Drawables.audio_buffering);
            }
        }
        playState = AudioPlayerState.BUFFERING;
    }

    /**
     * Loads the image when {@link AndroidUtil#isRotationAllowed(boolean, int)} allows it and releases it otherwise.
     */
    @Override
    public final void onToggled(boolean enabled, int offset) {
        // Fails off the UI thread, because this method adds and removes child views.
        FlipboardManager.instance.checkUiThread("AudioItemTablet:onPageOffsetChange");
        if (AndroidUtil.isRotationAllowed(enabled, offset)) {
            // Loads the image only once per release cycle. The image listener is only attached
            // outside TV mode.
            if (needsImageReload) {
                needsImageReload = false;
                imageView.setImageSpec(item.smallImage);
                if(FlipboardApplication.sInstance.isNotTvMode()) {
                    imageView.setImageListener(new AudioImageListener(this));
                }
            }
        } else if (!needsImageReload){
            needsImageReload = true;
            // replace the image views with fresh copies
            removeView(imageView);
            imageView = new FLImageView(getContext(), imageView);
            imageView.setBackgroundDrawable(imageBackground);
            addView(imageView, 0, imageLayoutParams);

            removeView(secondaryImageView);
            secondaryImageView = new FLImageView(getContext(), secondaryImageView);
            secondaryImageView.setVisibility(GONE);
            addView(secondaryImageView, 0);
        }
    }

    static Bitmap fadeBitmap(Bitmap srcImage, int color, int width, int height) {
        Matrix m = new Matrix();
        // Scales the source to fill width x height, then flips it vertically about the middle,
        // giving an upside-down copy that fits the target.
        m.setScale(width / (float) srcImage.getWidth(), height / (float) srcImage.getHeight(), 0, 0);
        m.postScale(1, -1, 0, height / 2);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint srcPaint = new Paint();
        canvas.drawBitmap(srcImage, m, srcPaint);

        // add transparency gradient
        Paint gradientPaint = new Paint();
        // Subtracting 0x50000000 lowers the alpha byte by 0x50. Example: 0xFF112233 becomes
        // 0xAF112233 at the top, fading to fully opaque at the bottom, so the mirrored image shows
        // through near the top and is covered by the color at the bottom.
        Shader shader = new LinearGradient(0, 0, 0, result.getHeight(), color - 0x50000000, color, Shader.TileMode.CLAMP);
        gradientPaint.setShader(shader);
        canvas.drawRect(0, 0, result.getWidth(), result.getHeight(), gradientPaint);
        return result;
    }

    static Bitmap drawableToBitmap (Drawable drawable) {
        Bitmap bitmap = null;

        // A BitmapDrawable gives back its own bitmap object, not a copy.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else {
            // Other drawables are drawn into a new bitmap of their intrinsic size, which must be
            // positive for createBitmap to succeed. The drawable's bounds are left changed to that
            // size.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
