/*
 * Coachmark definition with filter fields for page, tags, locales and conditions, plus timing,
 * four styles, sizes, text and an optional action. The style getters resolve their string through
 * FlipboardManager.instance every time they run, so that manager must exist before any of them is
 * called.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;

import java.util.List;

public final class Coachmark extends BaseModel {
    
    /**
     * String.valueOf on a literal returns the same text, so the three type values are pulse, alert
     * and lightbox.
     */
    public static final String PULSE_TYPE = String.valueOf("pulse");
    
    public static final String ALERT_TYPE = String.valueOf("alert");

    public static final String LIGHTBOX_TYPE = String.valueOf("lightbox");

    public boolean enabled = true;
    
    /**
     * Unless assigned, priority and maxShows stay at -1, while enabled and visible stay true.
     */
    public int priority = -1;
    
    public int maxShows = -1;
    
    public float delay;
    
    public float duration;
    
    public boolean repeat;

    public String pageId;

    public List<String> includeTags;
    
    public List<String> excludeTags;

    public List<String> locales;

    public List<Condition> conditions;
    
    public String styleA;
    public float backgroundDim;
    public float bubbleOffset;
    public String tag;
    public boolean touchInitiallyEnabled;
    public String type;
    public String url;
    public String actionTitle;
    public String subtitle;
    public String overlay;
    public int minVersion;
    public boolean modal;
    public int maxVersion;
    public boolean hideArrow;
    public List<String> idioms;
    public String id;
    public List<Condition> inclusionConditions;
    public boolean ignoresGlobalCaps;
    public List<String> languages;
    public float postPresentationDelay;

    /**
     * Returns the resolved form of styleA, never the raw field; the other three style getters work
     * the same way.
     */
    public String getStyleA() {
        return FlipboardManager.instance.resolve(styleA);
    }
    
    public String styleB;

    public String getStyleB() {
        return FlipboardManager.instance.resolve(styleB);
    }
    
    public String styleC;

    public String getStyleC() {
        return FlipboardManager.instance.resolve(styleC);
    }
    
    public String styleD;

    public String getStyleD() {
        return FlipboardManager.instance.resolve(styleD);
    }

    /**
     * Unless assigned, pulseSize is 8, pulseAlpha 0.7, alertWidth 90 and alertHeight 40.
     */
    public float pulseSize = 8f;
    
    public float pulseAlpha = 0.7f;

    public float alertWidth = 90f;

    public float alertHeight = 40f;
    
    public String title;

    public String message;
    
    public boolean dismissible;
    
    public boolean visible = true;
    
    public float lightboxScale;
    
    public boolean blocking;
    
    public String hint;
    
    public String hintLabel;

    public String hintIcon;
    
    public String actionUrl;
    
    public String actionLabel;
    
    public List<String> actionTags;
    
    public List<Condition> actionConditions;
}
