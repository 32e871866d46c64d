/*
 * Base for item views: it holds the feed item and the service config looked up by the item's
 * serviceKey, and inflates a subclass layout into itself before calling initViews. Subclass
 * constructors call inflateLayout after setting their own fields, because getLayoutId and
 * initViews read those fields. Every child is stretched over the whole view.
 */
package flipboard.gui.item;

import android.content.Context;
import android.view.View;

import flipboard.gui.ContainerView;
import flipboard.gui.anim.FlippingContainer;
import flipboard.model.FeedItem2;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;

public abstract class BaseItemView extends ContainerView implements MagazineProvider {

	public final FeedItem2 item;
	public final ServiceConfig section;

	protected BaseItemView(Context context, FeedItem2 item) {
		super(context);		
		this.item = item;
		// A null item, as the URL-only image viewer passes, leaves section null.
		this.section = item == null ? null : FlipboardManager.instance.getServiceConfig(item.serviceKey);
	}
	
	protected final void inflateLayout() {
		inflate(getContext(), getLayoutId(), this);
		initViews();
	}
	
	protected abstract int getLayoutId();
	
	protected void initViews() {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Each child is placed at 0,0 with this view's full width and height, so children overlap.
		int max = getChildCount();
        while (--max >= 0) {
			View view = getChildAt(max);
			view.layout(0, 0, (right - left), (bottom - top));
		}
	}

	public boolean isPageable() {
		return false;
	}

	@Override
	public final FeedItem2 getItem() {
		return item;
	}
	
    /**
     * True unless the parent is a FlippingContainer, whose isVisible then decides; used to skip
     * animations when the page is hidden.
     */
    public final boolean isParentEnabled() {
    	if (getParent() instanceof FlippingContainer) {
    		return ((FlippingContainer) getParent()).isVisible();
    	} else {
    		return true;
    	}
    }
}
