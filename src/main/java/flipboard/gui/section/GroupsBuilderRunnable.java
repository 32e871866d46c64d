/*
 * Builds page views for a list of groups, then posts them in a GroupsApplyRunnable to the UI
 * thread for insertion. Ad groups become DataSectionView pages holding an inflated tablet ad image
 * item, and ad groups without an ad view are dropped. All other groups are built by the fragment's
 * createPage.
 */
package flipboard.gui.section;

import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import flipboard.app.LayoutRes;
import flipboard.gui.item.AdImageItemTablet;
import flipboard.service.AdCandidate;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.List;

final class GroupsBuilderRunnable implements Runnable {
    final int adIndex;
    final int currentIndex;
    final List groups;
    final Point point;
    final SectionFragment fragment;

    GroupsBuilderRunnable(SectionFragment fragment, List groups, int currentIndex, Point point, int adIndex) {
        this.fragment = fragment;
        this.groups = groups;
        this.currentIndex = currentIndex;
        this.point = point;
        this.adIndex = adIndex;
    }

    @Override
    public final void run() {
        List<SectionPageLayout> newPages = new ArrayList<>(this.groups.size());
        FragmentActivity activity = this.fragment.getActivity();
        // Without an activity nothing is built or posted, so no pages get inserted.
        if (activity != null) {
            for (int i = 0; i < this.groups.size(); i++) {
                // Skipping currentIndex, like dropping an ad group, makes newPages shorter than
                // groups, so positions in newPages stop matching group indexes after that point.
                if (i != this.currentIndex) {
                    Group group = (Group) this.groups.get(i);
                    if (group instanceof Group.AdGroup) {
                        AdCandidate adResult = ((Group.AdGroup) group).ad;
                        if (adResult.adView != null) {
                            SectionPageLayout adPage = new DataSectionView(activity, group, adResult.ad);
                            AdImageItemTablet adView = (AdImageItemTablet) View.inflate(activity, LayoutRes.ad_image_item_tablet, null);
                            // The ad item's hit rectangles are computed from the ad candidate and
                            // the point's x and y.
                            adView.computeHitRects(adResult, this.point.x, this.point.y);
                            adPage.addItemView(adView);
                            adPage.suppressHeader = true;
                            newPages.add(adPage);
                        }
                    } else {
                        newPages.add(this.fragment.createPage(activity, group));
                    }
                }
            }
            FlipboardManager.instance.postToUiThread(new GroupsApplyRunnable(this, newPages));
        }
    }
}
