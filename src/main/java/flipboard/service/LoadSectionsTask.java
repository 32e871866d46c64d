/*
 * Loads the user's stored section rows, up to limit, into the user's state. It keeps the first
 * cover-stories row as the cover and sets aside, in the given list, service sections that lack a
 * matching account. Recent placeholders go to the pending list, stale ones get a scheduled
 * deletion, and the rest are added to the sections list. Every section not set aside gets the
 * refresh flag and the user's section listener.
 */
package flipboard.service;

import java.util.List;

final class LoadSectionsTask extends DatabaseTable {
    final User owner;
    final int limit;
    final List sections;
    final boolean forceSave;

    LoadSectionsTask(User owner, List list, boolean forceSave) {
        this.owner = owner;
        limit = Integer.MAX_VALUE;
        this.sections = list;
        this.forceSave = forceSave;
    }

    // load this user's sections from the database
    @Override
    public final void updateRecord() {
        // limit is Integer.MAX_VALUE, so in practice every row for the uid is read.
        rawQuery("SELECT descriptor,sectionId,title,service,image,tocItem,id,pos,remoteId,private,unreadRemoteId,metaData FROM sections WHERE uid = ? LIMIT ? OFFSET 0", owner.uid, String.valueOf(limit));
        while (cursor.moveToNext()) {
            Section temp = new Section(this);
            if (temp.isCoverStories()) {
                if (owner.coverSection != null) {
                    continue;
                }
                owner.coverSection = temp;
            } else if (!temp.isLocal() && temp.isServiceSection() && !owner.hasAccountNamed(temp.getService())) {
                sections.add(temp);
                continue;
            }
            if (temp.isPlaceholder()) {
                long age = System.currentTimeMillis() - temp.getLastOpenedTime();
                // temporary sections older than a week are deleted
                if (age < 604800000L) {
                    owner.pendingSections.add(temp);
                } else {
                    // Deletion runs as its own task on the sections queue. The stale section still
                    // falls through to get the refresh flag and listener below.
                    FlipboardManager.instance.runDatabaseTask("sections", new DeleteSectionTask(this, temp));
                }
            } else {
                owner.sections.add(temp);
            }
            temp.setNeedsRefresh(forceSave);
            temp.addObserver(owner.sectionListener);
        }
    }
}
