/*
 * Fills a roadblock screen from the service config of one fixed source key once its layout is
 * inflated, and reports the chosen exit path to Metering when the view leaves the window. Both
 * link views are tagged with this view. setAction records how the screen was left, and onToggled
 * marks the screen as registered. Only a registered screen calls Metering.trackEvent on detach.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.util.ExitPath;
import flipboard.util.LoginSource;
import flipboard.util.Metering;
import flipboard.util.SocialLoginOrigin;
import flipboard.util.StringUtil;

public class RoadBlock extends FrameLayout implements ToggleListener, LoginSource {
    /**
     * Fixed key used both for the config lookup at inflate time and for trackEvent on detach.
     */
    private String sourceId = "nytimes";
    /**
     * Stays cancel unless setAction is called before the view is detached.
     */
    private ExitPath action = ExitPath.cancel;
    private boolean registered;

    public RoadBlock(Context context) {
        super(context);
    }

    public RoadBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoadBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        FLActionBar actionBar = (FLActionBar) findViewById(Ids.roadblockActionBar);
        actionBar.setBackButton(true, true);

        ServiceConfig config = FlipboardManager.instance.getServiceConfig(sourceId);
        ((FLImageView) findViewById(Ids.roadblockLogo)).setImageUrl(config.roadblockImageUrl);
        FLStaticTextView title = (FLStaticTextView) findViewById(Ids.roadblockTitle);
        // Each text is set only when Metering returns a non-null string. The status format
        // receives retryCount for both of its arguments, and the explanation format receives it
        // once.
        String roadblockStatus = Metering.getRoadblockStatus(config);
        if (roadblockStatus != null) {
            title.setText(StringUtil.format(roadblockStatus, config.retryCount, config.retryCount));
        }
        FLStaticTextView message = (FLStaticTextView) findViewById(Ids.roadblockMessage);
        String roadblockExplanation = Metering.getRoadblockExplanation(config);
        if (roadblockExplanation != null) {
            message.setText(StringUtil.format(roadblockExplanation, config.retryCount));
        }

        FLTextView links = (FLTextView) findViewById(Ids.roadblockTopLink);
        links.setPaintFlags(links.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Tags both links with this view, which implements ToggleListener and LoginSource.
        links.setTag(this);

        links = (FLTextView) findViewById(Ids.roadblockBottomLink);
        links.setPaintFlags(links.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        links.setTag(this);

        // At this point links still refers to the bottom link, so only it and its note get the
        // alternate texts and larger sizes, which TextView reads as sp by default.
        if (FlipboardManager.isKindleDevice) {
            // change text
            links.setText(StringIds.roadblockBottomLinkLarge);
            links.setTextSize(26);
            links = (FLTextView) findViewById(Ids.roadblockBottomLinkNote);
            links.setText(StringIds.roadblockBottomLinkNoteLarge);
            links.setTextSize(24);
        }
    }

    @Override
    public final void onExit(ExitPath action) {
        this.action = action;
    }

    @Override
    public final SocialLoginOrigin getOrigin() {
        return SocialLoginOrigin.roadblockPage;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // registered never goes back to false, so a single earlier toggle is enough for
        // trackEvent to run here.
        if (registered)
            Metering.trackEvent(this, sourceId, action);
    }

    @Override
    public final void onToggled(boolean toggled, int which) {
        // Only switching index 0 on counts; toggling off or using any other index leaves the flag
        // as it was.
        if (toggled && which == 0) {
            registered = true;
        }
    }
}
