package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import flipboard.app.Screens;
import flipboard.app.TestFlipboardApplication;
import flipboard.gui.anim.DetailPagerView;
import flipboard.gui.item.AdImageItemTablet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class J18Try {
    static View findAd(View v) {
        if (v instanceof AdImageItemTablet) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = findAd(((ViewGroup) v).getChildAt(i)); if (f != null) return f; }
        return null;
    }
    @Test
    public void ads() throws Exception {
        SectionTabletActivity a = SectionReadingTest.openSection("flipboard/topic/travel");
        DetailPagerView pager = SectionReadingTest.pager(a);
        for (int i = 0; i < 6; i++) {
            View page = pager.getFlippableContent(pager.getCurrentPage());
            System.out.println("J18 page " + pager.getCurrentPage() + "/" + pager.getPageCount() + " " + (page == null ? null : page.getClass().getSimpleName()) + " ad=" + (page == null ? null : findAd(page)) + " texts=" + (page == null ? null : SectionReadingTest.texts(page)) + " query=" + TestFlipboardApplication.server.count("/query") + " imp=" + TestFlipboardApplication.server.impressions);
            pager.flipForward();
            SectionReadingTest.later(2);
        }
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) if (l.type >= 5 || l.tag.contains("ad")) System.out.println("LOG " + l.tag + " " + l.msg + " " + (l.throwable == null ? "" : android.util.Log.getStackTraceString(l.throwable)));
    }
}
