package flipboard.experiment;

import flipboard.util.CommonUtil;

/** Puts each device into one of the buckets of an experiment, always the same one for the same device id. */
public final class ExperimentBucket {
    /** Whether the device's bucket of the experiment, numbered 1 to buckets, lies between from and to (both included). */
    public static boolean isInBucket(int experimentId, String udid, int buckets, int from, int to) {
        int bucket = (int) (Long.parseLong(CommonUtil.sha1Hex(experimentId + ":" + udid).substring(0, 8), 16) % buckets) + 1;
        return bucket >= from && bucket <= to;
    }
}
