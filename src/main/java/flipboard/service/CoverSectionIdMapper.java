package flipboard.service;

import flipboard.util.Mapper;

final class CoverSectionIdMapper implements Mapper {

    final FeedUpdateTask service;

    CoverSectionIdMapper(FeedUpdateTask service) {
        this.service = service;
    }

    @Override
    public final String map(Object arg0) {
        return ((Section) arg0).getSectionId();
    }

}
