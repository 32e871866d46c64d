package flipboard.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

final class SocialHelper$8 extends URLSpan {
    final int color;

    SocialHelper$8(String url, int color) {
        super(url);
        this.color = color;
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(this.color);
    }
}
