package flipboard.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import flipboard.service.FlipboardManager;
import flipboard.util.Logger2;

public class FlipboardWidget$UpdateService extends Service {
    int startCount;

    @Override
    public IBinder onBind(Intent intent) {
        FlipboardWidget.logger.w("onBind intent: %s", intent);
        return null;
    }

    @Override
    public void onCreate() {
        FlipboardWidget.logger.v(this.hashCode());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        synchronized (this) {
            startCount++;
        }
        if (intent == null) {
            FlipboardWidget.logger.w("trying a fallback update");
            fallbackUpdate();
        } else {
            final int id = intent.getIntExtra("id", -1);
            final String widgetClass = intent.getStringExtra("widget");
            final boolean refresh = intent.getBooleanExtra("refresh", false);
            final boolean keepCurrentItem = intent.getBooleanExtra("keepCurrentItem", false);
            try {
                Class c = Class.forName(widgetClass);
                Object obj = c.newInstance();
                FlipboardWidget w = (FlipboardWidget) obj;
                FlipboardWidget.logger.v("entered onStartCommand intent:%s flags:%d startId:%d appWidgetId:%d  startCount: %d  clazz: %s",
                        intent, flags, startId, id, startCount, widgetClass);
                FlipboardManager.instance.postTask(new WidgetUpdateRunnable(this, w, id, refresh, keepCurrentItem));
            } catch (Throwable e) {
                Logger2.mainLogger.warn(e);
                fallbackUpdate();
            }
        }
        return START_STICKY;
    }

    final void fallbackUpdate() {
        FlipboardWidget.logger.d("fallback update, but we cannot know the widget class at this point, stopping service. startCount %s", startCount);
        FlipboardManager.instance.postTask(new ServiceStopRunnable(this));
    }

    @Override
    public void onDestroy() {
        FlipboardWidget.logger.v(this.hashCode());
    }
}
