/*
 * Reads the user's stored section rows and rebuilds the user's section list. The first
 * cover-stories row becomes the cover section, service sections without a matching account are set
 * aside in the runnable's list, and the rest are added, flagged for refresh and observed.
 * Afterwards the task sorts by position and moves the cover to the front. It deletes the set-aside
 * rows and starts a sync, then tells observers the sections changed.
 */
package flipboard.service;

final class LoadAllSectionsTask extends DatabaseTable {
    final LoadAllSectionsRunnable owner;
    LoadAllSectionsTask(LoadAllSectionsRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void updateRecord() {
        rawQuery("SELECT descriptor,sectionId,title,service,image,tocItem,id,pos,remoteId,private,unreadRemoteId,metaData FROM sections WHERE uid = ? LIMIT ? OFFSET ?", owner.owner.uid, "999999", String.valueOf(owner.limit));
        while (cursor.moveToNext()) {
            Section temp = new Section(this);
            if (temp.isCoverStories()) {
                // Later cover-stories rows are skipped, so only the first one read is kept.
                if (this.owner.owner.coverSection != null) {
                    continue;
                }
                this.owner.owner.coverSection = temp;
            } else if (!temp.isLocal() && temp.isServiceSection() && !this.owner.owner.hasAccountNamed(temp.getService())) {
                // Set-aside sections are neither added to the user's list nor observed.
                this.owner.sections.add(temp);
                continue;
            }
            this.owner.owner.sections.add(temp);
            temp.setNeedsRefresh(this.owner.forceSave);
            temp.addObserver(this.owner.owner.sectionListener);
        }
        // Sorting must come first so that, after the cover moves, renumbering follows sorted
        // order. For example, positions 2, 5 and 9 with the cover at 5 become cover 0, then 1 and
        // 2.
        this.owner.owner.sortSections();
        if (this.owner.owner.coverSection != null && this.owner.owner.coverSection.getPosition() != 0) {
            // move cover section to the start
            this.owner.owner.sections.remove(this.owner.owner.coverSection);
            this.owner.owner.sections.add(0, this.owner.owner.coverSection);
            int i = 0;
            for (Section s: this.owner.owner.sections) s.setPosition(i++);
        }
        // Rows are deleted and a sync is started only when some sections were set aside.
        if (this.owner.sections.size() > 0) {
            this.owner.session.runDatabaseTask("sections", new DeleteSectionsTask(this));
            // sync local sections up with cloud
            this.owner.owner.syncAfterStateChange(null);
        }
        this.owner.owner.notifyObservers(SyncEvent.SECTIONS_CHANGED, this.owner.owner);
    }
}
