/*
 * A card view that inflates its own layout and shows a bound feed item's image, title and display
 * domain. It can also open a detail screen for an item. The constructor attaches the inflated
 * children, onFinishInflate finds them and sets a click listener, and openDetail reads the section
 * stored by bind.
 */
package flipboard.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import flipboard.activities.DetailActivity;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/** Social card item showing an image, a title and a label. */
public class SocialCardMainItem extends FLRelativeLayout {
	Section section;
	FeedItem2 item;

	FLImageView imageView;
	FLStaticTextView titleView;
	FLLabelTextView labelView;

	public SocialCardMainItem(Context context) {
		this(context, null);
	}

	public SocialCardMainItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SocialCardMainItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated children directly to this view, so findViewById can
		// find them.
		inflater.inflate(LayoutRes.socialCardMainItem, this, true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView = (FLImageView) findViewById(Ids.socialCardImage);
		titleView = (FLStaticTextView) findViewById(Ids.socialCardTitle);
		labelView = (FLLabelTextView) findViewById(Ids.socialCardLabel);

		setOnClickListener(new SocialCardClickListener(this));
	}

	public final void bind(Section section, FeedItem2 item) {
		// If either argument is null, the previous binding and every view are left unchanged.
		if (section != null && item != null) {
			this.section = section;
			this.item = item;

			// Each part is set to GONE when its value is null, so a card with no image, title or
			// domain takes no space for it.
			if (item.getBestImage() != null) {
				imageView.setImageSpec(item.getBestImage());
				imageView.setVisibility(VISIBLE);
			} else {
				imageView.setVisibility(GONE);
			}

			if (item.title != null) {
				titleView.setText(item.title);
				titleView.setVisibility(VISIBLE);
			} else {
				titleView.setVisibility(GONE);
			}

			if (item.getDisplayDomain() != null) {
				labelView.setText(item.getDisplayDomain());
				labelView.setVisibility(VISIBLE);
			} else {
				labelView.setVisibility(GONE);
			}
		}
	}

	/**
	 * Wraps source in a new Section and starts DetailActivity with that section's id and the item
	 * id. It also passes a bundle naming the "authorPopover" source and the bound section's id.
	 */
	public final void openDetail(FeedItem2 source) {
		Section section = new Section(source);
		FlipboardManager flipboardManager = FlipboardManager.instance;
		Context context = getContext();
		Bundle args = new Bundle();
		args.putString("source", "authorPopover");
		// Reads the bound section, so bind must have been called with non-null arguments first, or
		// this throws.
		args.putString("originSectionIdentifier", this.section.getId());
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra("sid", section.getSectionId());
		intent.putExtra("extra_current_item", source.id);
		intent.putExtra("extra_content_discovery_from_source", args);
		// The new section is added as pending only when the current user doesn't already have a
		// section with that id.
		if (flipboardManager.getCurrentUser().findSection(section.getId()) == null) {
			flipboardManager.getCurrentUser().addPendingSection(section);
		}
		context.startActivity(intent);
	}
}
