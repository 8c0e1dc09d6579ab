/*
 * Finds which attached child of a RecyclerView covers the RecyclerView's middle point,
 * horizontally or vertically, by comparing on-screen coordinates. The find and position methods
 * walk the children in child index order and return the first one that isHorizontallyCentered or
 * isVerticallyCentered accepts. When two children meet exactly at the midpoint, the lower index
 * wins. The position methods turn that child into its adapter position.
 */
package mx.com.lanlevo.recyclerviewpager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CenterChildFinder {

    /**
     * Returns null when nothing is attached or when no child covers the horizontal midpoint.
     */
    public static View findHorizontalCenterChild(RecyclerView recyclerView){
        int childCount = recyclerView.getChildCount();
        if( childCount > 0 ){

            for( int i=0; i<childCount; i++ ){
                View child = recyclerView.getChildAt(i);
                if( isHorizontallyCentered(recyclerView, child) ){
                    return child;
                }
            }
        }

        return null;
    }

    /**
     * Adapter position of the horizontally centered child. With no match it returns the child
     * count instead: 0 when nothing is attached, or 3 when three children are attached and none
     * covers the midpoint.
     */
    public static int getHorizontalCenterPosition(RecyclerView recyclerView){
        int childCount = recyclerView.getChildCount();
        if( childCount > 0 ){
            for( int i=0; i<childCount; i++ ){
                View child = recyclerView.getChildAt(i);
                if( isHorizontallyCentered(recyclerView, child) ){
                    // getChildAdapterPosition yields RecyclerView.NO_POSITION (-1) for a child
                    // whose adapter position is not known.
                    return recyclerView.getChildAdapterPosition(child);
                }
            }

            return childCount;
        }

        return childCount;
    }

    public static View findVerticalCenterChild(RecyclerView recyclerView){
        int childCount = recyclerView.getChildCount();
        if( childCount > 0 ){

            for( int i=0; i<childCount; i++ ){
                View child = recyclerView.getChildAt(i);
                if( isVerticallyCentered(recyclerView, child) ){
                    return child;
                }
            }
        }

        return null;
    }

    /**
     * Vertical twin of getHorizontalCenterPosition, with the same child-count result when nothing
     * matches.
     */
    public static int getVerticalCenterPosition(RecyclerView recyclerView){
        int childCount = recyclerView.getChildCount();
        if( childCount > 0 ){
            for( int i=0; i<childCount; i++ ){
                View child = recyclerView.getChildAt(i);
                if( isVerticallyCentered(recyclerView, child) ){
                    return recyclerView.getChildAdapterPosition(child);
                }
            }

            return childCount;
        }

        return childCount;
    }

    /*
   Helpers
   */
    public static boolean isHorizontallyCentered(RecyclerView recyclerView,View view){
        boolean itemIsHorizontallyCentered;
        int childCount = recyclerView.getChildCount();

        int[] recyclerViewLocation = new int[2];
        int[] viewLocation = new int[2];

        recyclerView.getLocationOnScreen(recyclerViewLocation);
        // Midpoint in screen pixels. For example, a RecyclerView at screen x=40 with width 1000
        // gives 40 + 500 = 540.
        int rvCenterX = recyclerViewLocation[0] + recyclerView.getWidth() / 2;

        // The given view is tested only while the RecyclerView has attached children; otherwise
        // the result is false wherever the view is.
        if( childCount > 0 ){
            view.getLocationOnScreen(viewLocation);
            // Both edges are inclusive. With the 540 midpoint, a child at x=300 with width 240
            // ends at 540 and is accepted, and so is one starting at 540.
            itemIsHorizontallyCentered = (rvCenterX >= viewLocation[0] && ((viewLocation[0] + view.getWidth()) >= rvCenterX));
            if( itemIsHorizontallyCentered ){
                return true;
            }
        }

        return false;
    }

    public static boolean isVerticallyCentered(RecyclerView recyclerView,View view){
        boolean itemIsVerticallyCentered;
        int childCount = recyclerView.getChildCount();

        int[] recyclerViewLocation = new int[2];
        int[] viewLocation = new int[2];

        recyclerView.getLocationOnScreen(recyclerViewLocation);
        // Same test on the y axis, using the top edge in index 1 and the height.
        int rvCenterY = recyclerViewLocation[1] + recyclerView.getHeight() / 2;

        if( childCount > 0 ){
            view.getLocationOnScreen(viewLocation);
            itemIsVerticallyCentered = (rvCenterY >= viewLocation[1] && ((viewLocation[1] + view.getHeight()) >= rvCenterY));

            if( itemIsVerticallyCentered ){
                return true;
            }
        }

        return false;
    }
}
