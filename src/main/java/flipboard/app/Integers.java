/*
 * Names the app's integer resources; each field is an R.integer id, not the number, so the value
 * must be read with Resources.getInteger, which returns it for the current configuration.
 */
package flipboard.app;

/**
 * Integer resource ids used by the application.
 */
public final class Integers {

    public static final int fontScale = R.integer.font_scale;
    public static final int grid_columns = R.integer.grid_columns;
    public static final int max_cover_sections = R.integer.max_cover_sections;
    public static final int tile_caption_max_lines = R.integer.tile_caption_max_lines;
    public static final int toc_grid_long_side = R.integer.toc_grid_long_side;
    public static final int toc_grid_short_side = R.integer.toc_grid_short_side;
}
