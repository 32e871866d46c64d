/*
 * Turns a Section into its section id, so FeedUpdateTask can build the comma-separated
 * coverSections parameter.
 */
package flipboard.service;

import flipboard.util.Mapper;

final class CoverSectionIdMapper implements Mapper {

    final FeedUpdateTask service;

    CoverSectionIdMapper(FeedUpdateTask service) {
        this.service = service;
    }

    @Override
    public final String map(Object section) {
        return ((Section) section).getSectionId();
    }

}
