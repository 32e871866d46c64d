package flipboard.service;

import flipboard.util.Logger2;

final class MagazineContributorsTask extends FlapRequestTask {
    ResultCallback callback;
    final FlapClient service;
    private String sectionId;

    MagazineContributorsTask(FlapClient service, User user) {
        super(service, user);
        this.service = service;
    }

    public final MagazineContributorsTask fetchContributors(String sectionId, ResultCallback callback) {
        Logger2 logger = FlapClient.log;
        Object[] logArgs = new Object[]{sectionId};
        this.sectionId = sectionId;
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        String uri = this.service.buildApiUrl("/v1/curator/magazineContributors", this.user, "sectionid", this.sectionId);
        Logger2 logger = FlapClient.log;
        Object[] logArgs = new Object[]{uri};
        this.service.executeRequest(this.callback, uri, this, false);
    }
}
