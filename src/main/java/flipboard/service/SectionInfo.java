package flipboard.service;

import flipboard.model.BaseModel;
import flipboard.model.ItemContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of a section's display properties; the contributor and sidebar group lists start out empty
 * rather than null.
 */
public final class SectionInfo extends BaseModel {
    /**
     * Set when properties change.
     */
    transient boolean dirty;

    public String imageUrl;

    public String title;
    public String subtitle;
    public String description;
    public String footer;

    public boolean hasMore;
    public boolean loggedIn;
    public boolean preserveOrder;
    public boolean isFullWidth;

    /**
     * The capacity of 4 only sizes the backing array; the list itself starts empty.
     */
    public List<ItemContainer> contributors = new ArrayList<ItemContainer>(4);
    public String campaignTarget;
    public String ecommerceCheckoutURL;
    public String feedType;
    public boolean placeholder;
    public boolean isUnreadMode;
    public String noItemsText;
    public String partnerId;
    public List<ItemContainer> sidebarGroups = new ArrayList<ItemContainer>(4);
}
