/*
 * Turns a queued SectionRequest into its section id, so FeedUpdateTask can join the ids into the
 * sections parameter.
 */
package flipboard.service;

import flipboard.util.Mapper;

final class SectionIdMapper implements Mapper {

    final FeedUpdateTask service;

    SectionIdMapper(FeedUpdateTask service) {
        this.service = service;
    }

    @Override
    public final String map(Object request) {
        return ((SectionRequest) request).section.getSectionId();
    }

}
