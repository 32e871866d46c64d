/*
 * A social login flow that reports where it started and is told how it ended.
 */
package flipboard.util;

public interface LoginSource {
    SocialLoginOrigin getOrigin();
    void onExit(ExitPath exitPath);
}
