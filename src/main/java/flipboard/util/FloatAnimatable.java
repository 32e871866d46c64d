/*
 * A float property that animators read and set frame by frame.
 */
package flipboard.util;

public interface FloatAnimatable {
    public void setValue(float v);

    public float getValue();
}
