/*
 * The medium widget provider picks its layouts from the size that getWidgetSize reports for each
 * instance, and always shows the title.
 */
package flipboard.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.service.FlipboardManager;

import java.util.Locale;

public class FlipboardWidgetMedium extends FlipboardWidget {

    @Override
    /*package*/ final boolean isSmall() {
        return false;
    }

    @Override
    /*package*/ final RemoteViews createContentViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // Only Large gets the large content layout; MedLarge, Medium and Small all use the medium
        // content layout.
        WidgetSize widgetSize = getWidgetSize(appWidgetManager, appWidgetId);

        if (widgetSize == WidgetSize.Large) {
            return new RemoteViews(context.getPackageName(), LayoutRes.widgetLargeContent);
        } else {
            return new RemoteViews(context.getPackageName(), LayoutRes.widgetMediumContent);
        }
    }

    @Override
    /*package*/ final RemoteViews createBaseViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        WidgetSize widgetSize = getWidgetSize(appWidgetManager, appWidgetId);
        RemoteViews base;
        // Large and MedLarge share the large base, which always sets a title: the China title in
        // China builds, the default title otherwise.
        if (widgetSize == WidgetSize.Large || widgetSize == WidgetSize.MedLarge) {
            base = new RemoteViews(context.getPackageName(), LayoutRes.widgetLargeBase);
            if (FlipboardManager.isChinaBuild) {
                base.setTextViewText(Ids.titleText, context.getString(StringIds.chinaTitle));
            } else {
                base.setTextViewText(Ids.titleText, context.getString(StringIds.defaultTitle));
            }
            String locale = Locale.getDefault().getCountry();
            // The logo is set only when the default locale's country is US in any case, e.g. "US".
            if ("us".equalsIgnoreCase(locale)) {
                base.setImageViewResource(Ids.logo_image, Drawables.flipboardLogo);
            }
        } else if (widgetSize == WidgetSize.Small) {
            base = new RemoteViews(context.getPackageName(), LayoutRes.widgetMediumSmallBase);
        } else {
            base = new RemoteViews(context.getPackageName(), LayoutRes.widgetMediumBase);
            if (FlipboardManager.isChinaBuild) {
                base.setTextViewText(Ids.titleText, context.getString(StringIds.chinaTitle));
            }
        }
        return base;
    }

    @Override
    /*package*/ final boolean isTitleVisible() {
        return true;
    }

}
