/*
 * Database task whose update deletes every row whose uid column equals the given user's uid,
 * passed as a bound parameter.
 */
package flipboard.service;

final class UidDeleteTask extends DatabaseTable {
    final FlipboardManager service;
    final User session;

    UidDeleteTask(FlipboardManager service, User session) {
        this.service = service;
        this.session = session;
    }

    @Override
    public final void updateRecord() {
        deleteRows("uid = ?", new String[]{this.session.uid});
    }
}
