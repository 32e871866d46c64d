/*
 * A full-screen gate page for one hard-coded metered source, laid out by hand. onFinishInflate
 * must run first. It binds every child view, loads the background image, fills the roadblock
 * credit text from that source's service config and records the read count that
 * isSavedVersionCurrent later compares against. populate then fills the title, source and date
 * from a feed item, and onMeasure and onLayout stack the pieces around the vertical center. The
 * exit path set through onExit, together with the flag set by onToggled, decides whether a
 * metering event is tracked when the view is detached.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.DimenRes;
import flipboard.app.Ids;
import flipboard.app.ResourceIds;
import flipboard.app.StringIds;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.FeedItem2;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.util.CommonUtil;
import flipboard.util.ExitPath;
import flipboard.util.LoginSource;
import flipboard.util.Metering;
import flipboard.util.SocialLoginOrigin;
import flipboard.util.StringUtil;

public class Interstitial extends ViewGroup implements ToggleListener, LoginSource {
    /**
     * Starts as cancel; hasExited reports true once onExit stores any other path, and the stored
     * value is what the detach tracking reports.
     */
    private ExitPath result = ExitPath.cancel;

    private String sourceKey = "nytimes";
	private FLActionBar actionBar;
	private FLStaticTextView titleView, sourceView, dateView;
	private View closeButton;
	private View summaryView, primaryButton, secondaryButton;
	private int margin;
	private View footerView;
	private FLImageView backgroundImage;
	private FLStaticTextView creditView;
	/**
	 * Set only by onToggled and never cleared, so a single qualifying toggle makes the detach
	 * event tracked.
	 */
	private boolean shouldSave;
    /**
     * Holds the number of items read this period at inflation time, not a version;
     * isSavedVersionCurrent compares the live count with it.
     */
    private int savedVersion;

    public Interstitial(Context context) {
        super(context);
    }

    public Interstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Interstitial(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void populate(String title, FeedItem2 item) {
        titleView.setText(item.getLabel());
        sourceView.setText(title);
        // createdTime is in seconds; multiplying by the long 1000L converts it to milliseconds
        // without int overflow.
        String time = String.valueOf(CommonUtil.formatRelativeTime(getContext(), item.createdTime * 1000L));
        String name = item.getDisplayName();
        if (name != null) {
            // Produces text such as "Staff | 3 HOURS AGO"; only the time part is upper-cased, and
            // without a display name the time stands alone.
            dateView.setText(name + " | " + time.toUpperCase());
        } else {
            dateView.setText(time.toUpperCase());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        actionBar = (FLActionBar) findViewById(Ids.action_bar);
        actionBar.setBackButton(true, true);
        actionBar.setSubBar(true, true);

        // The config is used at once, so the service config for this key must exist before
        // inflation.
        ServiceConfig config = FlipboardManager.instance.getServiceConfig("nytimes");

        backgroundImage = (FLImageView) findViewById(Ids.backgroundImage);
        backgroundImage.setImageUrl(config.interstitialImageUrl);

        creditView = (FLStaticTextView) findViewById(Ids.creditView);

        String roadblockStatus = Metering.getRoadblockStatus(config);

        // Without a roadblock status the credit view keeps its layout text and savedVersion stays
        // 0.
        if (roadblockStatus != null) {
            savedVersion = Metering.getItemsReadThisPeriod(getContext(), "nytimes");
            // The status string is a format whose placeholders take the read count first and then
            // config.retryCount.
            creditView.setText(StringUtil.format(roadblockStatus, savedVersion, config.retryCount));
        }

        FLTextView button = (FLTextView) findViewById(Ids.firstLink);
        button.setPaintFlags(button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        button.setTag(this);

        FLTextView questionButton = (FLTextView) findViewById(Ids.secondLink);
        questionButton.setPaintFlags(questionButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        questionButton.setTag(this);

        if (FlipboardManager.isKindleDevice) {
            questionButton.setText(StringIds.kindleLinkText);
        }

        sourceView = (FLStaticTextView) findViewById(Ids.sourceView);
        titleView = (FLStaticTextView) findViewById(Ids.title);
        dateView = (FLStaticTextView) findViewById(Ids.dateView);
        closeButton = findViewById(Ids.close_button);
        summaryView = findViewById(Ids.summaryView);
        primaryButton = findViewById(Ids.primaryButton);
        // This is the same view as questionButton, since both look up the second link id.
        secondaryButton = findViewById(Ids.secondLink);
        // One and a half times the margin dimension, truncated; e.g. 10 px gives 15.
        margin = (int) (getResources().getDimensionPixelSize(DimenRes.margin) * 1.5);

        footerView = findViewById(Ids.footerView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Only carries two specs: the width may reach the full width minus a margin on each side,
        // and the height may reach the full height.
        LayoutParams wrapInnerParams = new LayoutParams(MeasureSpec.makeMeasureSpec(width - margin * 2, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));

        closeButton.measure(wrapInnerParams.width, wrapInnerParams.height);
        // The title leaves room for the close button plus three margins and may use at most half
        // the height; e.g. width 800, margin 15 and a 50 px button allow at most 705.
        titleView.measure(MeasureSpec.makeMeasureSpec(width - margin * 3 - closeButton.getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.AT_MOST));

        // The source line is measured, and later placed, only when this boolean resource is true.
        if (getResources().getBoolean(ResourceIds.booleanAltId)) {
            sourceView.measure(wrapInnerParams.width, wrapInnerParams.height);
        }

        dateView.measure(wrapInnerParams.width, wrapInnerParams.height);
        summaryView.measure(wrapInnerParams.width, wrapInnerParams.height);
        actionBar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), wrapInnerParams.height);
        primaryButton.measure(wrapInnerParams.width, wrapInnerParams.height);
        secondaryButton.measure(wrapInnerParams.width, wrapInnerParams.height);
        creditView.measure(wrapInnerParams.width, wrapInnerParams.height);
        // The footer matches the measured width of the credit text and takes its fixed height from
        // its own layout params.
        footerView.measure(MeasureSpec.makeMeasureSpec(creditView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(footerView.getLayoutParams().height, MeasureSpec.EXACTLY));
        backgroundImage.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        backgroundImage.layout(0, 0, width, height);
        actionBar.layout(0, 0, actionBar.getMeasuredWidth(), actionBar.getMeasuredHeight());
        // The close button sits at the right edge and, like the title, is centered vertically.
        int closeTop = height / 2 - closeButton.getMeasuredHeight() / 2;
        closeButton.layout(width - closeButton.getMeasuredWidth(), closeTop, width, closeTop + closeButton.getMeasuredHeight());
        int titleTop = height / 2 - titleView.getMeasuredHeight() / 2;
        int titleBottom = titleTop + titleView.getMeasuredHeight();
        titleView.layout(margin, titleTop, margin + titleView.getMeasuredWidth(), titleBottom);
        // Going up from the title, the views stack with a margin between each: the source if
        // enabled, then summary, footer and credit. E.g. height 1000, a title 100 high and margin
        // 15 put the title at 450 to 550 and the source bottom at 435.
        int sourceBottom = titleTop - margin;
        // The source height is subtracted whether or not the source is laid out.
        int summaryBottom = sourceBottom - sourceView.getMeasuredHeight();
        if (getResources().getBoolean(ResourceIds.booleanAltId)) {
            sourceView.layout(margin, summaryBottom, margin + sourceView.getMeasuredWidth(), sourceBottom);
            summaryBottom -= margin;
        }
        int summaryTop = summaryBottom - summaryView.getMeasuredHeight();

        summaryView.layout(margin, summaryTop, margin + summaryView.getMeasuredWidth(), summaryBottom);
        int footerBottom = summaryTop - margin;
        int footerTop = footerBottom - footerView.getMeasuredHeight();
        footerView.layout(margin, footerTop, margin + footerView.getMeasuredWidth(), footerBottom);
        int creditBottom = footerTop - margin;
        int creditTop = creditBottom - creditView.getMeasuredHeight();
        creditView.layout(margin, creditTop, margin + creditView.getMeasuredWidth(), creditBottom);

        // The date sits one margin below the title, e.g. at 565 in the example above.
        int dateTop = titleBottom + margin;
        dateView.layout(margin, dateTop, margin + dateView.getMeasuredWidth(), dateTop + dateView.getMeasuredHeight());

        // primaryButton is centered at the bottom, one margin above the edge, and secondaryButton
        // is centered one margin above it.
        int secondaryLeft = (width - primaryButton.getMeasuredWidth()) / 2;
        int secondaryBottom = height - margin;
        int secondaryTop = secondaryBottom - primaryButton.getMeasuredHeight();
        primaryButton.layout(secondaryLeft, secondaryTop, secondaryLeft + primaryButton.getMeasuredWidth(), secondaryBottom);
        int primaryLeft = (width - secondaryButton.getMeasuredWidth()) / 2;
        int primaryBottom = secondaryTop - margin;
        int primaryTop = primaryBottom - secondaryButton.getMeasuredHeight();
        secondaryButton.layout(primaryLeft, primaryTop, primaryLeft + secondaryButton.getMeasuredWidth(), primaryBottom);
	}

    public final boolean isSavedVersionCurrent() {
        // True while no further items have been counted since inflation.
        return Metering.getItemsReadThisPeriod(getContext(), "nytimes") == savedVersion;
    }

    @Override
    public final void onExit(ExitPath result) {
        this.result = result;
    }

    public final boolean hasExited() {
        return result != ExitPath.cancel;
    }

	@Override
	public final SocialLoginOrigin getOrigin() {
		return SocialLoginOrigin.interstitialPage;
	}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tracking happens only if a landscape toggle at position 0 was seen, and it reports the
        // last exit path, which is cancel if onExit never ran.
        if (shouldSave) {
            Metering.trackEvent(this, sourceKey, result);
        }
    }

    @Override
    public final void onToggled(boolean landscape, int position) {
        // Any other toggle leaves the flag as it was.
        if (landscape && position == 0) {
            shouldSave = true;
        }
    }
}
