/*
 * Where a social login started. Each constant carries the usage name returned by getUsageName.
 */
package flipboard.util;

public enum SocialLoginOrigin {
    roadblockPage("usageSocialLoginOriginRoadblock"),
    interstitialPage("usageSocialLoginOriginInterstitial");

    private final String usageName;

    private SocialLoginOrigin(String usageName) {
        this.usageName = usageName;
    }

    public final String getUsageName() {
        return usageName;
    }
}
