package flipboard.util;

public enum MeteringState {
    /**
     * This user may access this item without limit.
     */
    FULL,

    /**
     * This user may access this item, but it counts against their limit.
     */
    COUNTED,

    /**
     * This user should be blocked.
     */
    NONE
}
