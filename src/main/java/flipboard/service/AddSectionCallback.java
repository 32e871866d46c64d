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
        int p;
        if (section == owner.coverSection) {
            p = 0;
        } else {
            p = position > 0 ? position : owner.sections.size();
        }
        if (section.isPlaceholder()) {
            owner.pendingSections.add(section);
        } else {
            owner.sections.add(p, section);
        }
        section.setPosition(p);
        return true;
    }
}
