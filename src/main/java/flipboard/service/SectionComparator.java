/*
 * Orders sections by ascending position; comparing a section at 3 with one at 1 returns 2, so the
 * one at 1 sorts first.
 */
package flipboard.service;

import java.util.Comparator;

final class SectionComparator implements Comparator<Section> {
    final User owner;

    SectionComparator(User owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Section first, Section second) {
        return first.getPosition() - second.getPosition();
    }

}
