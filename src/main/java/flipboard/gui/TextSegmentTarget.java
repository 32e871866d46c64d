/*
 * Subset of text view operations that an implementer must supply, covering text, selection, text
 * size, visibility, color and shadow.
 */
package flipboard.gui;

public interface TextSegmentTarget {
    public CharSequence getText();
    public void setText(CharSequence text);
    public void setSelection(int start, int stop);
    public float getTextSize();
    public void setVisibility(int visibility);
    public void setTextColor(int color);
    public void setShadowLayer(float radius, float dx, float dy, int color);
}
