/*
 * Binds AccountListRow objects to list views for the account chooser, using one layout for header
 * rows and another for all other rows. Non-header rows are filled in one of three ways, depending
 * on whether the row holds a feed item, holds an account, or is a non-account service. Check
 * states are read from the owning ChooseAccountActivity, through its extras and selectedService.
 * Each bind detaches the old check listener before setting state and attaches a fresh
 * AccountCheckChangeListener at the end.
 */
package flipboard.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;
import flipboard.gui.TextSegmentTarget;
import flipboard.util.CommonUtil;
import flipboard.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class AccountListAdapter extends ArrayAdapter<AccountListRow> {
    final ChooseAccountActivity activity;
    private AccountListRow selectedItem;

    /**
     * The resource and text view ids passed to ArrayAdapter are 0 because getView inflates its own
     * layouts. rows is the backing list, so changes to it show after notifyDataSetChanged.
     */
    AccountListAdapter(ChooseAccountActivity activity, Context context, List rows) {
        super(context, 0, 0, rows);
        this.activity = activity;
    }

    @Override
    public final int getViewTypeCount() {
        // Two view types let the list recycle header and item views separately. getItemViewType
        // returns 0 for headers and 1 for the rest, and both values must stay below this count.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return this.getItem(position).isHeader() ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Out-of-range positions skip binding and return convertView as passed, which may be null.
        if(position < this.getCount() && this.getCount() != 0) {
            Context context = this.getContext();
            AccountListRow row = this.getItem(position);

            // A recycled view is reused as-is, which relies on getItemViewType so that a header
            // view is only handed back for a header row.
            if(convertView == null) {
                if(row.isHeader()) {
                    convertView = View.inflate(context, LayoutRes.account_list_header, null);
                }
                else {
                    convertView = View.inflate(context, LayoutRes.account_list_item, null);
                }
            }

            if(row.isHeader()) {
                ((TextSegmentTarget)convertView.findViewById(Ids.header_title)).setText(CommonUtil.capitalize(row.title));
            }
            else {
                FLImageView image = (FLImageView)convertView.findViewById(Ids.account_image);
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                // Item rows with a non-favicon image get the large icon size. Favicon items,
                // account rows and non-account service rows get the normal size.
                if(row.item != null && !row.item.isFavicon) {
                    layoutParams.width = context.getResources().getDimensionPixelSize(DimenRes.large_icon_size);
                    layoutParams.height = context.getResources().getDimensionPixelSize(DimenRes.large_icon_size);
                }
                else {
                    layoutParams.width = context.getResources().getDimensionPixelSize(DimenRes.icon_size);
                    layoutParams.height = context.getResources().getDimensionPixelSize(DimenRes.icon_size);
                }

                TextSegmentTarget titleText = (TextSegmentTarget)convertView.findViewById(Ids.title);
                TextSegmentTarget subtitleText = (TextSegmentTarget)convertView.findViewById(Ids.subtitle);
                TextSegmentTarget descriptionText = (TextSegmentTarget)convertView.findViewById(Ids.description);
                TextSegmentTarget statusText = (TextSegmentTarget)convertView.findViewById(Ids.status);
                FLImageView serviceIcon = (FLImageView)convertView.findViewById(Ids.verified_icon);
                CompoundButton checkBox = (CompoundButton)convertView.findViewById(Ids.check_box);
                // Detaching first keeps the setChecked calls below from firing a listener left on
                // the recycled view, which may be bound to another row.
                checkBox.setOnCheckedChangeListener(null);
                if(row.item != null) {
                    image.setImageUrl(row.item.imageUrl);
                    titleText.setText(row.item.title);
                    subtitleText.setText(row.item.getSubtitle());
                    descriptionText.setText(row.item.description);

                    // The verified badge shows only when the item is verified and the service has
                    // a verifiedIconUrl. Otherwise it is hidden, so a recycled view does not keep
                    // an earlier row's badge.
                    if (row.item.verified && row.service.verifiedIconUrl != null) {
                        serviceIcon.setImageUrl(row.service.getVerifiedIconUrl());
                        serviceIcon.setVisibility(View.VISIBLE);
                    } else {
                        serviceIcon.setVisibility(View.GONE);
                    }

                    checkBox.setVisibility(View.VISIBLE);
                    // Checked when the item's remote id, as a string, is among the activity's
                    // extras. The check drawable depends on the service's canRetweet flag.
                    checkBox.setChecked(activity.hasExtra(CommonUtil.toStringOrNull(row.item.remoteId)));
                    checkBox.setButtonDrawable(row.service.canRetweet ? Drawables.checkbox_alternate : Drawables.checkbox_default);
                    checkBox.setFocusable(true);
                    statusText.setText(null);
                    convertView.setTag(null);
                }
                else if(row.account != null) {
                    image.setImageUrl(row.account.getImage());
                    // Falls back to getId2 when the account has no screen name.
                    titleText.setText(row.account.getScreenName() != null ? row.account.getScreenName() : row.account.getId2());
                    subtitleText.setText(null);
                    descriptionText.setText(row.service.getId2());
                    serviceIcon.setVisibility(View.GONE);
                    // Status text appears only on the row of the currently selected account, and
                    // only when extras exist. With one extra it shows that extra's value. With
                    // more it shows the count followed by the service's follow URL; for example, 3
                    // extras give "3 " plus that value.
                    if(activity.selectedService == row.account && activity.hasExtras()) {
                        if(activity.selectedExtras.size() == 1) {
                            Iterator iterator = activity.selectedExtras.entrySet().iterator();
                            if(iterator.hasNext()) {
                                statusText.setText(((Map.Entry)iterator.next()).getValue().toString());
                            }
                        }
                        else {
                            statusText.setText(StringUtil.format("%d %s", Integer.valueOf(activity.selectedExtras.size()), row.service.getFollowUrl()));
                        }
                    }
                    else {
                        statusText.setText(null);
                    }

                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(activity.selectedService == row.account);
                    checkBox.setButtonDrawable(Drawables.checkbox_default);
                    // Account rows of services flagged canDelete are made non-focusable; the rest
                    // stay focusable.
                    checkBox.setFocusable(!row.service.canDelete);
                    convertView.setTag(null);
                } else if (row.type == AccountRowType.nonaccountservice) {
                    image.setImageUrl(row.service.getSubtitle());
                    titleText.setText(row.service.getId2());
                    subtitleText.setText(null);
                    serviceIcon.setVisibility(View.GONE);
                    descriptionText.setText(null);
                    statusText.setText(null);
                    checkBox.setVisibility(View.GONE);
                    convertView.setTag(row);
                }
                // Each of the three text views is hidden when empty, so the layout collapses
                // around missing description, status or subtitle text.
                if(!CommonUtil.isEmpty(descriptionText.getText())) {
                    descriptionText.setVisibility(View.VISIBLE);
                }
                else {
                    descriptionText.setVisibility(View.GONE);
                }

                if(!CommonUtil.isEmpty(statusText.getText())) {
                    statusText.setVisibility(View.VISIBLE);
                }
                else {
                    statusText.setVisibility(View.GONE);
                }

                if(!CommonUtil.isEmpty(subtitleText.getText())) {
                    subtitleText.setVisibility(View.VISIBLE);
                }
                else {
                    subtitleText.setVisibility(View.GONE);
                }

                // Attached only after all state is set, so the setChecked calls made during
                // binding never reach it.
                checkBox.setOnCheckedChangeListener(new AccountCheckChangeListener(this, row));
            }
        }

        return convertView;
    }

    @Override
    public final boolean isEnabled(int position) {
        boolean enabled;
        if(position < this.getCount() && this.getCount() != 0) {
            AccountListRow row = this.getItem(position);
            // Headers, the row equal to selectedItem, and out-of-range positions are reported as
            // disabled.
            if(row != this.selectedItem && !row.isHeader()) {
                enabled = true;
                return enabled;
            }
        }

        enabled = false;
        return enabled;
    }
}
