/*
 * Groups ServiceConfig entries into one feed item whose children are those services, built lazily
 * by getChildren.
 */
package flipboard.model;

import java.util.ArrayList;
import java.util.List;

public final class ServiceList extends FeedItemBase {
    public List<ServiceConfig> services;
    public List<ServiceConfig> pendingServices;
    public int pageIndex;
    public String description;
    public String icon;
    public boolean isFavicon;
    public String title;
    public String service;

    @Override
    public final List<FeedItem> getChildren() {
     // Builds childItems on the first call and returns the cached list afterwards; if services is
     // null at that first call, an empty list is cached and later changes to services never show
     // up.
     if (this.childItems != null) return this.childItems;
     this.childItems = new ArrayList();
     if (this.services != null) {
         this.childItems = new ArrayList();
         for (ServiceConfig serviceConfig : this.services) {
             this.childItems.add(serviceConfig);
         }
     }
     return this.childItems;
    }

    @Override
    public final int getKind() {
     return 6;
    }

}
