/*
 * Grid layout manager that picks its column count from the RecyclerView's width and a minimum
 * column width, then spreads the leftover width as equal left and right item offsets. On attach,
 * setMinColumnWidth recomputes the span count from the stored minimum. If the view has no width
 * yet, it uses one column and registers a one-shot global layout listener that recomputes after
 * layout. The same computation creates or updates one SpacingDecoration, which detach removes.
 */
package mx.com.lanlevo.recyclerviewpager.layoutmanagers;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

public class AutoColumnGridLayoutManager extends GridLayoutManager {

    private int minColumnWidth;

    private boolean includeEdgeSpacing;
    private int itemSpacing;
    private SpacingDecoration spacingDecoration;
    private int columnGap;

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        // Recomputing here reads the current width and padding and re-adds the decoration that
        // detach cleared.
        setMinColumnWidth(minColumnWidth, recyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        if(spacingDecoration!=null) recyclerView.removeItemDecoration(spacingDecoration);
        spacingDecoration = null; // re-added on the next attach
    }

    public void setMinColumnWidth(int minColumnWidth, RecyclerView recyclerView) {
        this.minColumnWidth = minColumnWidth;
        int spanCount = computeSpanCount(minColumnWidth, recyclerView);
        setSpanCount(spanCount);
    }

    /**
     * Starts with a null context and one span; attach replaces the span count.
     */
    protected AutoColumnGridLayoutManager() {
        super(null, 1);
    }

    private int computeSpanCount(int minColumnWidth, RecyclerView recyclerView){
        int spanCount;
        if (recyclerView.getWidth()==0) {
            // Not laid out yet: recompute once the view has a width
            ColumnCountListener autoColumnListener = new ColumnCountListener(recyclerView);
            ViewTreeObserver vto = recyclerView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(autoColumnListener);
            // One column until the listener fires; no decoration is added on this path.
            spanCount = 1;
        } else {
            int totalPadding = recyclerView.getPaddingLeft() + recyclerView.getPaddingRight();
            int availableWidth = recyclerView.getWidth() - totalPadding;
            // At least one column, also when no minimum is set yet or it is wider than the view
            spanCount = minColumnWidth > 0 ? Math.max(1, availableWidth / minColumnWidth) : 1;
            int totalGap = columnGap * spanCount;
            int totalColWidth = minColumnWidth * spanCount;
            // Drops columns while columns plus one gap each overflow. With a gap of 30, 900 + 90 =
            // 990 > 960, so it falls to 2 (600 + 60 = 660). It never goes below one column.
            while (spanCount > 1 && availableWidth - totalColWidth - totalGap < 0) {
                spanCount--;
                totalColWidth = minColumnWidth * spanCount;
                totalGap = columnGap * spanCount;
            }
            // Reusing the existing decoration keeps a single one attached by this manager.
            if(spacingDecoration!=null)spacingDecoration.updateSpacing(recyclerView, minColumnWidth, spanCount);
            else {
                spacingDecoration = new SpacingDecoration(recyclerView, minColumnWidth, spanCount);
                recyclerView.addItemDecoration(spacingDecoration);
            }
        }
        return spanCount;
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;


        public SpacingDecoration(RecyclerView recyclerView, int minColumnWidth, int spanCount) {
            updateSpacing(recyclerView, minColumnWidth, spanCount);
        }

        public void updateSpacing(RecyclerView recyclerView, int minColumnWidth, int spanCount){

            int totalPadding = recyclerView.getPaddingLeft() + recyclerView.getPaddingRight();
            int availableWidth = recyclerView.getWidth() - totalPadding;
            // Leftover width after the minimum columns. With 960 available and 2 columns of 300,
            // it is 360.
            int unusedColumnWidth = availableWidth - (spanCount * minColumnWidth);
            if(unusedColumnWidth < spanCount * 2) {
                spacing = 0;
            } else {
                // The leftover is split into two halves per column, so 360 / 4 = 90 on each side
                // of every item. Below 2 pixels per column, spacing is 0.
                spacing = (int) Math.floor(unusedColumnWidth / (spanCount * 2));
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;

            // Without edge spacing, items get itemSpacing below and nothing above. With it, top
            // and bottom reuse the horizontal spacing.
            outRect.bottom = includeEdgeSpacing ? spacing : itemSpacing;
            outRect.top = includeEdgeSpacing ? spacing : 0;
        }
    }

    private class ColumnCountListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public ColumnCountListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onGlobalLayout() {
            // Removed first so the listener runs once; computeSpanCount registers a fresh listener
            // if the width is still 0.
            removeLayoutListener(recyclerView, this);
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(computeSpanCount(minColumnWidth, recyclerView));
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void removeLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
            // Before API 16 only the older removeGlobalOnLayoutListener name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            } else {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        }
    }
}
