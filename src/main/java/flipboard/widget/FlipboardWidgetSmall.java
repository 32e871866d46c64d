/*
 * The small widget provider always uses the fixed small content and base layouts, whatever size
 * the instance has, and hides the title.
 */
package flipboard.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import flipboard.app.LayoutRes;

public class FlipboardWidgetSmall extends FlipboardWidget {
    @Override
    final boolean isSmall() {
        return true;
    }

    @Override
    final RemoteViews createContentViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        return new RemoteViews(context.getPackageName(), LayoutRes.widgetSmallContent);
    }

    @Override
    final RemoteViews createBaseViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        return new RemoteViews(context.getPackageName(), LayoutRes.widgetSmallBase);
    }

    @Override
    final boolean isTitleVisible() {
        return false;
    }
}
