/*
 * A button made of an icon and a count label, which are looked up by id once inflation finishes.
 * setState chooses the icon from the action, service config, dark mode and active flag, and also
 * sets the label color and the background. setCount stores the count and shows or hides the label.
 * The like icon reads the stored count, so setCount must run before setState for that icon to
 * reflect whether any likes exist.
 */
package flipboard.gui.section;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import flipboard.app.ColorRes;
import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.gui.FLLabelTextView;
import flipboard.model.ServiceConfig;
import flipboard.util.AndroidUtil;

public class AttributionButtonWithText extends LinearLayout {
    private ImageView iconView;
    private FLLabelTextView countLabel;
    /**
     * Last value given to setCount. It starts at 0, so a like icon set before any count is chosen
     * as if there were no likes.
     */
    private int count;

    public AttributionButtonWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The child views exist only after inflation, so the lookups must run here. A call to
        // setState or setCount before this point would reach null views.
        super.onFinishInflate();

        iconView = (ImageView) findViewById(Ids.attribution_button_icon);
        countLabel = (FLLabelTextView) findViewById(Ids.attribution_button_count);
    }

    public final void setState(ServiceConfig serviceConfig, ItemAction action, boolean active, boolean darkMode) {
        // An action outside these five cases keeps the previous icon, but the color and background
        // below are still updated.
        switch (action) {
            case like:
                iconView.setImageResource(AndroidUtil.getLikeIconFull(serviceConfig, darkMode, active, count > 0));
                break;
            case comment:
                iconView.setImageResource(AndroidUtil.getReblogIcon(serviceConfig, darkMode));
                break;
            case share:
                iconView.setImageResource(AndroidUtil.getShareIcon(serviceConfig, darkMode));
                break;
            case flip:
                iconView.setImageResource(AndroidUtil.getFlipIconRes(darkMode));
                break;
            case author:
                iconView.setImageResource(AndroidUtil.getFollowIcon(darkMode));
                break;
        }
        // Active buttons use the dark-mode text color even in light mode, so active and dark
        // buttons share one count color.
        if (active || darkMode) {
            countLabel.setTextColor(getResources().getColor(ColorRes.attribution_text_dark_mode));
        } else {
            countLabel.setTextColor(getResources().getColor(ColorRes.attribution_count));
        }
        if (active) {
            setBackgroundResource(darkMode ? Drawables.attribution_button_active_dark : Drawables.attribution_button_active);
        } else {
            setBackgroundResource(darkMode ? Drawables.attribution_button_dark : Drawables.attribution_button);
        }
    }

    public final void setCount(int commentCount) {
        count = commentCount;
        // A zero or negative count hides the label with GONE, so it takes no space inside the
        // button.
        if (commentCount > 0) {
            countLabel.setVisibility(VISIBLE);
            countLabel.setText(String.valueOf(commentCount));
        } else {
            countLabel.setVisibility(GONE);
        }
    }
}
