/*
 * Runnable that runs the owner's fetchToken on whichever thread executes it.
 */
package flipboard.util;

final class SignInTask implements Runnable {
    final GoogleCallback owner;

    SignInTask(GoogleCallback owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.fetchToken();
    }
}
