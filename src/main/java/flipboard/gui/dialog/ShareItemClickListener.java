/*
 * Sends a share intent to the target the user tapped, building its subject, body and optional
 * attachment from the chooser's extras bundle. The subject depends on the reference type. Status
 * items use a template with author and service. Post, video, image, album and audio items use a
 * label followed by the title. Targets whose activity name contains mail get an HTML body, a cover
 * snapshot attachment when one can be saved, and a footer; all others get plain text starting from
 * the title. The share is then tracked, the target activity started and the chooser dismissed.
 */
package flipboard.gui.dialog;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import flipboard.app.StringIds;
import flipboard.gui.anim.BitmapPool;
import flipboard.gui.anim.PageSnapshot;
import flipboard.io.UsageEvent;
import flipboard.model.ActionData;
import flipboard.util.CommonUtil;
import flipboard.util.StringUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareChooser owner;
    /**
     * ResolveInfo entries in row order, so the clicked position indexes straight into this list.
     */
    final List items;

    ShareItemClickListener(ShareChooser owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String extraText;
        Intent intent = new Intent("android.intent.action.SEND");
        // Clears the launched activity from the task when the task is reset, so returning to the
        // app later does not reopen the share target.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        String extraSubject = null;
        if (owner.extras.containsKey("flipboard.extra.reference.type")) {
            String refType = owner.extras.getString("flipboard.extra.reference.type");
            if (refType.equalsIgnoreCase("status")) {
                String template = this.owner.getContext().getString(StringIds.share_status_subject_format);
                String author = this.owner.extras.getString("flipboard.extra.reference.author");
                String serviceName = CommonUtil.capitalize(this.owner.extras.getString("flipboard.extra.reference.service"));
                // The comparison ignores case, so the capitalized service name still matches and
                // selects the Twitter status label.
                if ("twitter".equalsIgnoreCase(serviceName)) {
                    extraSubject = StringUtil.format(template, this.owner.getContext().getString(StringIds.status_label_twitter), author, serviceName);
                } else {
                    extraSubject = StringUtil.format(template, this.owner.getContext().getString(StringIds.status_label), author, serviceName);
                }
            } else {
                String title = this.owner.extras.getString("flipboard.extra.reference.title");
                // A missing title becomes empty, so the subject reads like "Video: " with nothing
                // after it rather than containing null.
                if (title == null) {
                    title = "";
                }
                // Reference types outside this list leave the subject null, so no SUBJECT extra is
                // added.
                if (refType.equalsIgnoreCase("post")) {
                    extraSubject = StringUtil.format("%s: %s", this.owner.getContext().getString(StringIds.post_label), title);
                } else if (refType.equalsIgnoreCase("video")) {
                    extraSubject = StringUtil.format("%s: %s", this.owner.getContext().getString(StringIds.video_label), title);
                } else if (refType.equalsIgnoreCase("image")) {
                    extraSubject = StringUtil.format("%s: %s", this.owner.getContext().getString(StringIds.image_label), title);
                } else if (refType.equalsIgnoreCase("album")) {
                    extraSubject = StringUtil.format("%s: %s", this.owner.getContext().getString(StringIds.album_label), title);
                } else if (refType.equalsIgnoreCase("audio")) {
                    extraSubject = StringUtil.format("%s: %s", this.owner.getContext().getString(StringIds.audio_label), title);
                }
            }
        }
        if (extraSubject != null) {
            intent.putExtra("android.intent.extra.SUBJECT", extraSubject);
        }
        boolean isMail = false;
        String activityName = ((ResolveInfo) this.items.get(position)).activityInfo.name;
        // mail targets get an HTML body and, when available, the cover image as attachment
        if (activityName != null && activityName.toLowerCase(Locale.US).contains("mail")) {
            boolean attachedCover = false;
            PageSnapshot snapshot = this.owner.activity.getOverlayView();
            if (snapshot != null) {
                File cacheDir = this.owner.activity.getExternalCacheDir();
                if (cacheDir != null) {
                    // The file name is fixed, so each mail share overwrites the previous cover.
                    File destinationFile = new File(cacheDir.toString() + "/cover.jpg");
                    // Wider snapshots are scaled to 600 pixels wide with the aspect ratio kept;
                    // for example, 1200x800 becomes 600x400. The scaled copy is recycled after
                    // saving, and the snapshot goes back to the pool either way.
                    if (snapshot.bitmap.getWidth() > 600) {
                        Bitmap scaled = Bitmap.createScaledBitmap(snapshot.bitmap, 600, (snapshot.bitmap.getHeight() * 600) / snapshot.bitmap.getWidth(), true);
                        BitmapPool.saveBitmap(scaled, destinationFile);
                        scaled.recycle();
                    } else {
                        BitmapPool.saveBitmap(snapshot.bitmap, destinationFile);
                    }
                    BitmapPool.instance.recycleScreenshot(snapshot);
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(destinationFile));
                    attachedCover = true;
                }
            }
            // The excerpt fills the body only when no cover was attached. With a cover, or without
            // an excerpt key, the text starts empty and later becomes just the link.
            if (!attachedCover && this.owner.extras.containsKey("flipboard.extra.reference.excerpt")) {
                extraText = this.owner.extras.getString("flipboard.extra.reference.excerpt");
                if (extraText != null) {
                    intent.setType("text/html");
                    // strip soft hyphens
                    extraText = extraText.replaceAll(String.valueOf('\u00ad'), "");
                    // Longer excerpts are cut to 297 characters plus three dots, for 300 in all; a
                    // 450-character excerpt keeps its first 297.
                    if (extraText.length() > 300) {
                        extraText = StringUtil.format("%s...", extraText.substring(0, 297));
                    }
                }
            } else {
                extraText = "";
            }
            isMail = true;
        } else {
            // Non-mail targets start from the bare title, which may be null.
            extraText = this.owner.extras.getString("flipboard.extra.reference.title");
            intent.setType("text/plain");
        }
        if (this.owner.extras.containsKey("flipboard.extra.reference.link")) {
            String flipboardLink = this.owner.extras.getString("flipboard.extra.reference.link");
            // Empty or missing text becomes the link alone, as an anchor for mail. Text with no
            // URL found from offset 0 gets the link after a blank line. Text that already contains
            // a URL is left unchanged.
            if (extraText == null || extraText.length() == 0) {
                if (isMail) {
                    extraText = StringUtil.format("<a href=%s>%s</a>", flipboardLink, flipboardLink);
                } else {
                    extraText = flipboardLink;
                }
            } else if (CommonUtil.findUrls(extraText, 0).isEmpty()) {
                if (isMail) {
                    extraText = StringUtil.format("%s<BR/><BR/><a href=%s>%s</a>", extraText, flipboardLink, flipboardLink);
                } else {
                    extraText = StringUtil.format("%s\n\n%s", extraText, flipboardLink);
                }
            }
        }
        if (isMail) {
            String poweredFmt = this.owner.getContext().getString(StringIds.mail_footer_format);
            // The footer template receives a fixed short link, and Html.fromHtml turns the
            // assembled markup into styled text for the mail client.
            String body = StringUtil.format("%s<BR/><BR/>%s", extraText, StringUtil.format(poweredFmt, "http://short.example/now"));
            intent.putExtra("android.intent.extra.TEXT", Html.fromHtml(body));
        } else {
            intent.putExtra("android.intent.extra.TEXT", extraText);
        }
        // The explicit component sends the intent straight to the tapped target instead of through
        // a system chooser.
        intent.setClassName(((ResolveInfo) this.items.get(position)).activityInfo.packageName, ((ResolveInfo) this.items.get(position)).activityInfo.name);
        ActionData actionData = new ActionData();
        actionData.key = ((ResolveInfo) this.items.get(position)).activityInfo.packageName;
        // The target's package name is recorded as the action key of the share event.
        UsageEvent.trackShare("shared", 0L, this.owner.section, this.owner.currentItem, actionData);
        this.owner.getContext().startActivity(intent);
        // The chooser is closed only after startActivity returns.
        this.owner.dismiss();
    }
}
