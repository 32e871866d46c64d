/*
 * Scale and offset values together with a list of coachmarks.
 */
package flipboard.model;

import java.util.List;

public final class Hints extends BaseModel {

    public float scale;

    public float offset;

    public List<Coachmark> coachmarks;
    public float hintSeparationTimeInterval;
    public List<Coachmark> hints;
    public float hintsPerSessionFrequencyCap;
}
