package flipboard.service;

import flipboard.util.ToStringMapper;

final class CoverSectionIdMapper implements ToStringMapper {

    final FeedUpdateTask service;

    CoverSectionIdMapper(FeedUpdateTask service) {
        this.service = service;
    }

    @Override
    public final String getSectionId(Object arg0) {
        return ((Section) arg0).getSectionId();
    }

}
