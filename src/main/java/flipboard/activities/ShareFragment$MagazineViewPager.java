/*
 * A plain ViewPager subclass with no added behaviour, offering the constructors used for creation
 * in code and for inflation from layout XML.
 */
package flipboard.activities;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ShareFragment$MagazineViewPager extends ViewPager {
    public ShareFragment$MagazineViewPager(Context context) {
        super(context);
    }

    public ShareFragment$MagazineViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
