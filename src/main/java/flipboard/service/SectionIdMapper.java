package flipboard.service;

import flipboard.util.ToStringMapper;

final class SectionIdMapper implements ToStringMapper {

    final FeedUpdateTask service;

    SectionIdMapper(FeedUpdateTask service) {
        this.service = service;
    }

    @Override
    public final String getSectionId(Object obj) {
        return ((SectionRequest) obj).section.getSectionId();
    }

}
