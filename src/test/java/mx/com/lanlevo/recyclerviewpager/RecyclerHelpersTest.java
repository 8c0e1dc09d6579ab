/*
 * Tests two helpers on real RecyclerViews. AutoColumnGridLayoutManager, used through the empty
 * subclass Grid, turns a minimum column width and the list's inner width into a span count and a
 * single item decoration that spreads the leftover space between the columns. CenterChildFinder
 * returns the child at a list's centre and that child's position. laidOut puts a list of
 * fixed-size Items into an activity window and idles the looper so that the children exist.
 */
package mx.com.lanlevo.recyclerviewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import mx.com.lanlevo.recyclerviewpager.layoutmanagers.AutoColumnGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RecyclerHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static class Grid extends AutoColumnGridLayoutManager {
    }

    /** Items of a fixed size, in pixels. */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;
        private final int size;

        Items(int count, int size) {
            this.count = count;
            this.size = size;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = new View(parent.getContext());
            // Fixing every item to size by size pixels is what makes the centre positions below
            // predictable.
            item.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /** A list of the given size shown in an activity's window, laid out. */
    private RecyclerView laidOut(RecyclerView.LayoutManager manager, Items items, int width, int height) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(manager);
        list.setAdapter(items);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(list, new ViewGroup.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void minColumnWidthGivesSpanCountAndSpacing() throws Exception {
        Grid grid = new Grid();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(grid);
        list.layout(0, 0, 520, 300);
        // If padding were ignored the spacing would be (520 - 480) / 8 = 5, so the expected 2
        // shows that the manager uses the inner width.
        list.setPadding(10, 0, 10, 0); // 500 px to share
        grid.setMinColumnWidth(120, list);
        assertEquals(4, grid.getSpanCount());
        Rect offsets = new Rect();
        list.getItemDecorationAt(0).getItemOffsets(offsets, new View(context), list, new RecyclerView.State());
        assertEquals(2, offsets.left); // (500 - 4 * 120) / (4 * 2), rounded down
        assertEquals(2, offsets.right);

        // columnGap is private, so reflection sets it; renaming the field would break this test at
        // run time, not at compile time.
        Field gap = AutoColumnGridLayoutManager.class.getDeclaredField("columnGap");
        gap.setAccessible(true);
        gap.setInt(grid, 10);
        grid.setMinColumnWidth(100, list); // 5 columns leave no room for 5 gaps
        // Five 100 px columns and five 10 px gaps take 550 px, more than the 500 available, so
        // four columns are the most that fit.
        assertEquals(4, grid.getSpanCount());
        list.getItemDecorationAt(0).getItemOffsets(offsets, new View(context), list, new RecyclerView.State());
        assertEquals(12, offsets.left);
        // The second call replaced the earlier decoration instead of adding another one.
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void aZeroWidthViewGetsItsColumnsOnceLaidOut() {
        Grid grid = new Grid();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(grid);
        grid.setMinColumnWidth(100, list);
        // The list has not been laid out, so its width is zero and the span count stays at one.
        assertEquals(1, grid.getSpanCount());
        list.layout(0, 0, 350, 100);
        // Firing the global-layout listener by hand makes the manager recompute from the new 350
        // px width: 350 / 100 = 3.5, which gives three columns.
        list.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(3, grid.getSpanCount());
    }

    @Test
    public void aLaidOutListTakesTheGridBeforeItsMinimumAndKeepsOneColumnWhenTooNarrow() {
        RecyclerView list = laidOut(new LinearLayoutManager(context), new Items(4, 50), 300, 100);
        Grid grid = new Grid();
        list.setLayoutManager(grid); // attached with no minimum set yet
        grid.setMinColumnWidth(400, list);
        // A 400 px minimum in a 300 px list fits no full column, yet the count stays at one and
        // does not drop to zero.
        assertEquals(1, grid.getSpanCount());
    }

    @Test
    public void findsTheCentredChildAndItsPosition() {
        RecyclerView row = laidOut(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), new Items(10, 100), 300, 100);
        // Children sit at 0, 100 and 200, so the one spanning the 150 px centre is child 1.
        assertEquals(row.getChildAt(1), CenterChildFinder.findHorizontalCenterChild(row));
        assertEquals(1, CenterChildFinder.getHorizontalCenterPosition(row));

        RecyclerView column = laidOut(new LinearLayoutManager(context), new Items(10, 100), 100, 500);
        // In a 500 px column, the centre at 250 falls in the third 100 px item, which is child 2.
        assertEquals(column.getChildAt(2), CenterChildFinder.findVerticalCenterChild(column));
        assertEquals(2, CenterChildFinder.getVerticalCenterPosition(column));

        RecyclerView shortRow = laidOut(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), new Items(2, 50), 300, 200);
        // Two 50 px items fill only the first 100 px of the 300 by 200 list on each axis, so no
        // child lies at either centre. The finders return null, and the position methods answer 2,
        // equal to the item count.
        assertNull(CenterChildFinder.findHorizontalCenterChild(shortRow));
        assertEquals(2, CenterChildFinder.getHorizontalCenterPosition(shortRow));
        assertNull(CenterChildFinder.findVerticalCenterChild(shortRow));
        assertEquals(2, CenterChildFinder.getVerticalCenterPosition(shortRow));
    }
}
