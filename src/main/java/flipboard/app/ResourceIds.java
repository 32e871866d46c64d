package flipboard.app;

/**
 * Boolean resource ids used by the application.
 */
public final class ResourceIds {

    public static final int booleanModeId = R.bool.mode_id;
    public static final int booleanAltId = R.bool.alt_id;
    public static final int booleanThirdId = R.bool.third_id;
}
