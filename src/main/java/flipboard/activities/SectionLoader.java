/*
 * Full-size loading view for the detail activity. It inflates a loading layout into itself and
 * ties its empty view's message to the activity's section. showLoading and hideLoading toggle the
 * progress indicator, and measurement and layout give the empty view the whole area.
 */
package flipboard.activities;

import android.content.Context;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.ContainerView;
import flipboard.gui.NoContentView;

final class SectionLoader extends ContainerView {
    final DetailActivity activity;
    private NoContentView noContentView;

    SectionLoader(DetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
        setBackgroundColor(getResources().getColor(R.color.detail_background));
        inflate(context, R.layout.loading_view_alt, this);
        noContentView = (NoContentView) findViewById(R.id.empty_view);
        noContentView.setMessageSource(activity.section);
    }

    final void showLoading() {
        noContentView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        noContentView.updateMessage(false);
        noContentView.findViewById(R.id.progress).setVisibility(View.GONE);

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes exactly the size offered, whatever the measure mode. The child gets that
        // full height as EXACTLY, while its width spec is passed through unchanged.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        noContentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child coordinates are relative to this view, so the child spans from 0,0 to this view's
        // width and height.
        noContentView.layout(0, 0, r - l, b - t);
    }
}
