package flipboard.model;

final class RefreshRunnable implements Runnable {
    final ShareListener owner;

    RefreshRunnable(ShareListener sharelistener) {
        owner = sharelistener;
    }

    @Override
    public final void run() {
        owner.account.refreshToc();
    }

}
