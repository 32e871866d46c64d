/*
 * Inserts a section into its owner's lists as a ready condition. The cover section goes to index
 * 0, placeholders go to the pending list, and the rest land at the requested position or at the
 * end.
 */
package flipboard.service;

final class AddSectionCallback implements Condition {
    final User owner;
    final Section section;
    final int position;

    AddSectionCallback(User owner, Section section, int position) {
        this.owner = owner;
        this.section = section;
        this.position = position;
    }

    @Override
    public final boolean isReady() {
        int index;
        if (section == owner.coverSection) {
            index = 0;
        } else {
            // A position of zero or less means append. For example, with 4 sections and position 0
            // the index is 4. The index is recorded on the section even for placeholders, which
            // are never put into sections.
            index = position > 0 ? position : owner.sections.size();
        }
        if (section.isPlaceholder()) {
            owner.pendingSections.add(section);
        } else {
            owner.sections.add(index, section);
        }
        section.setPosition(index);
        return true;
    }
}
