/*
 * If the user has pending state, uploads it with the saved sync start time. Otherwise asks the
 * service to refresh the user, but only when its uid differs from the current user's.
 */
package flipboard.service;

final class RefreshRunnable implements Runnable {
    final User owner;

    RefreshRunnable(User owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.pendingState != null) {
            User.uploadUserState(owner, owner.pendingState, owner.syncStartTime, false);
        } else if (!owner.uid.equals(owner.service.getCurrentUser().uid)){
            owner.service.refreshUser(owner);
        }
    }
}
