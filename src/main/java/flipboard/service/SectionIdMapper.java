package flipboard.service;

import flipboard.util.Mapper;

final class SectionIdMapper implements Mapper {

    final FeedUpdateTask service;

    SectionIdMapper(FeedUpdateTask service) {
        this.service = service;
    }

    @Override
    public final String map(Object obj) {
        return ((SectionRequest) obj).section.getSectionId();
    }

}
