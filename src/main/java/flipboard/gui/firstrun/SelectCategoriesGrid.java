/*
 * Lays out category tiles in a fixed rows-by-columns grid centred in the view, with tiles sized
 * from the available space minus the gaps. The constructor picks the grid shape from the smallest
 * screen width, the orientation and the first-run variant; in the narrow variant, tiles are
 * compact and hide their checkbox. addCategory inflates one tile per category, and bindCategory
 * shows its selected or unselected state through the checkbox, text colour, background and a grey
 * translucent filter on the icon.
 */
package flipboard.gui.firstrun;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import flipboard.activities.FirstRunActivity;
import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLStaticTextView;
import flipboard.model.Category;

/**
 * Positions category icons into a grid, and ensures proper sizing during measuring and layout.
 */
public class SelectCategoriesGrid extends ViewGroup {

    /**
     * Fixed in the constructor; used both to size tiles in onMeasure and to place them in
     * onLayout.
     */
    private int rows;
    private int columns;
    /**
     * Read in onMeasure; onLayout uses the value from the last measure pass.
     */
    private int gap;
    private boolean compact;
    /**
     * Shared by all grids and by the static bindCategory. Each constructor rebuilds it with the
     * same matrix, and it is null until the first grid is constructed.
     */
    private static ColorMatrixColorFilter greyFilter;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public SelectCategoriesGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        ColorMatrix unenabledGreyMatrix = new ColorMatrix();
        // Saturation 0 greys the icon, then postConcat applies the alpha scale of 0.4 after the
        // greying, so unselected icons are grey and mostly transparent.
        unenabledGreyMatrix.setSaturation(0f);
        ColorMatrix transparencyAdjustment = new ColorMatrix();
        transparencyAdjustment.setScale(1, 1, 1, 0.4f);
        unenabledGreyMatrix.postConcat(transparencyAdjustment);
        greyFilter = new ColorMatrixColorFilter(unenabledGreyMatrix);

        compact = false;

        // Under 600 dp smallest width, the variant gets a 6-by-3 compact grid and otherwise
        // 3-by-3. Wider screens get 3 rows by 6 columns in landscape and 5 by 4 otherwise. Pages
        // hold only 9 or 18 categories, so the larger grids can leave cells empty.
        if (context.getResources().getConfiguration().smallestScreenWidthDp < 600) {
            if (FirstRunView.isVariantEnabled()) {
                rows = 6;
                columns = 3;
                compact = true;
            }else {
                rows = 3;
                columns = 3;
            }
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rows = 3;
            columns = 6;
        } else {
            rows = 5;
            columns = 4;
        }
    }

    public final void addCategory(Category category, boolean selected) {
        View category_view = inflate(getContext(), LayoutRes.first_run_category, null);
        category_view.setTag(category);
        // Derives the selected image name from the mask name when it is missing, for example
        // 'news-mask.png' becomes 'news-active.png'. The derived name is stored on the category
        // itself.
        if (category.selectedImageName == null && category.maskImageName != null) {
            category.selectedImageName = category.maskImageName.replace("mask", "active");
        }

        // The grid's context must be a FirstRunActivity, or this cast throws ClassCastException.
        FirstRunActivity context = (FirstRunActivity) getContext();
        FLStaticTextView text_view = (FLStaticTextView) category_view.findViewById(Ids.category_title);
        text_view.setText(category.title);

        addView(category_view);

        // Compact tiles hide the checkbox, though bindCategory still sets its image.
        if (compact) {
            ImageView checkboxGoesHere = (ImageView) category_view.findViewById(Ids.category_checkbox);
            checkboxGoesHere.setVisibility(View.GONE);
        }
        bindCategory(context, category_view, text_view, category, selected);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void bindCategory(Context context, View category_view, FLStaticTextView text_view, Category category, boolean selected) {
        Resources resources = context.getResources();
        // Selected tiles show the checked image and the selected text colour; unselected tiles
        // clear the checkbox image.
        ImageView checkbox = (ImageView) category_view.findViewById(Ids.category_checkbox);
        if (selected) {
            checkbox.setImageResource(Drawables.checkbox_selected);
            text_view.setTextColor(resources.getColor(ColorRes.category_text_selected));
        } else {
            checkbox.setImageDrawable(null);
            text_view.setTextColor(resources.getColor(ColorRes.category_text_unselected));
        }

        ImageView category_icon = (ImageView) category_view.findViewById(Ids.category_icon);
        // Drawable resource name: dashes become underscores and the 4-character extension is dropped
        String icon_name = category.selectedImageName != null ?
            category.selectedImageName.replaceAll("-", "_").substring(0, category.selectedImageName.length() - 4) : null;
        // For example 'tech-active.png' becomes 'tech_active', which is then looked up as a
        // drawable in the app's package. With no image name, the icon and background are left as
        // inflated.
        if (icon_name != null) {
            View background = category_view.findViewById(Ids.category_background);
            if (selected) {
                // From Honeycomb through Jelly Bean, the icon has no layer when selected and a
                // software layer while the grey filter is applied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    category_icon.setLayerType(View.LAYER_TYPE_NONE, null);
                }
                category_icon.setColorFilter(null);
                background.setBackgroundResource(Drawables.category_background_selected);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    category_icon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                category_icon.setColorFilter(greyFilter);
                background.setBackgroundResource(Drawables.category_background_unselected);
            }

            category_icon.setImageResource(
                    context.getResources().getIdentifier(icon_name, "drawable", context.getPackageName()));

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The grid takes its own size from the specs, and its children are then sized to fit the
        // rows and columns.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        gap = getResources().getDimensionPixelSize(DimenRes.category_grid_gap);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int count = getChildCount();

        // Space left after the gaps, shared equally among cells: width 1000, gap 10 and 3 columns
        // gives (1000 - 20) / 3 = 326; height 1200 with 3 rows gives 393.
        final int childWidth = (width - gap * (columns - 1)) / columns;
        final int childHeight = (height - gap * (rows - 1)) / rows;
        final int childWidthSpec;
        final int childHeightSpec;
        // The variant fills each cell exactly. Otherwise tiles are squares of the smaller side,
        // 326 by 326 in the example above.
        if (FirstRunView.isVariantEnabled()) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        } else {
            childWidthSpec = childHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(childHeight, childWidth), MeasureSpec.EXACTLY);
        }
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();

        // Centres the full grid: half the space left after all tiles and gaps becomes the left and
        // top margin. With 326-pixel squares in 1000 by 1200, that is (1000 - 978 - 20) / 2 = 1
        // and (1200 - 978 - 20) / 2 = 101. It reads child 0's size, which all children share, and
        // showCategories adds a category right after inflating each grid.
        int gridWidth =
                ((r - l) - columns * getChildAt(0).getMeasuredWidth() - (columns - 1) * gap) / 2;
        int gridHeight =
                ((b - t) - rows * getChildAt(0).getMeasuredHeight() - (rows - 1) * gap) / 2;

        for (int i = 0; i < count; i++) {
            // Row-major placement: with 3 columns, child 4 sits in column 1 of row 1.
            int x = i % columns;
            int y = i / columns;
            int left = gridWidth + x * (gap + getChildAt(i).getMeasuredWidth());
            int top = gridHeight + y * (gap + getChildAt(i).getMeasuredHeight());
            int right = left + getChildAt(i).getMeasuredWidth();
            int bottom = top + getChildAt(i).getMeasuredHeight();
            getChildAt(i).layout(left, top, right, bottom);
        }
    }
}
