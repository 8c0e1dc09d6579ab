/*
 * Robolectric tests for the app's image views. Two tests cover TotalBaseDrawee: one checks that a
 * drawee inflated from a layout uses the TotalPlay hierarchy, loads URIs through its controller
 * and hands overlays to that hierarchy. The other checks that the drawee sends its image request
 * once attached to a shown window, before any draw. The rest measure ScaleImageView and
 * RatioLinearLayout with fixed MeasureSpecs and check the sizes they derive from their ratios.
 */
package mx.com.lanlevo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.TotalPlayDraweeHierarchy;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lanlevo.controlremotototalplay.LocalServer;
import com.lanlevo.controlremotototalplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewsTest {
    /**
     * The Robolectric application, used to build the views.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an EXACTLY spec, so a dimension is fixed at the given size in pixels.
     */
    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    public void inflatedDraweeLoadsUrisThroughItsHierarchyAndKeepsItsOverlay() {
        // Inflating with no parent is enough to get the drawee with the hierarchy the layout sets
        // up.
        View row = LayoutInflater.from(context).inflate(R.layout.item_list_channel, null);
        TotalBaseDrawee drawee = row.findViewById(R.id.ImageViewChannel);
        assertTrue(drawee.getHierarchy() instanceof TotalPlayDraweeHierarchy);

        drawee.setImageURI("http://127.0.0.1/canal.png");
        PipelineDraweeController controller = (PipelineDraweeController) drawee.getController();
        // Comparing with a controller built fresh for the same URI shows that setImageURI stored
        // that exact request, and the next check shows a different URI doesn't match.
        assertTrue(controller.isSameImageRequest(
                Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequest.fromUri("http://127.0.0.1/canal.png")).build()));
        assertFalse(controller.isSameImageRequest(
                Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequest.fromUri("http://127.0.0.1/otro.png")).build()));

        Drawable overlay = new ColorDrawable(0x80FFFFFF);
        drawee.setOverlayImage(overlay);
        // The overlay is read back from the hierarchy, so the drawee must pass it on to its
        // hierarchy.
        assertEquals(overlay, ((TotalPlayDraweeHierarchy) drawee.getHierarchy()).getOverlayImage());
    }

    @Test
    public void aDraweeAsksForItsImageOnceInAShownWindowBeforeAnyDraw() throws Exception {
        // The server answers 404, so the image never loads; the test only checks that a request
        // arrived.
        try (LocalServer server = new LocalServer(404, "")) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true); // the window shows
            // Idling the main looper lets the visibility change settle before the drawee exists.
            shadowOf(Looper.getMainLooper()).idle();
            TotalBaseDrawee drawee = new TotalBaseDrawee(context);
            drawee.setImageURI(server.url("/logo.png"));
            activity.setContentView(drawee); // attached; the main looper does not run, so nothing draws
            // A null here means no fetch reached the server, so the load must start from attaching
            // to the visible window, not from a draw.
            String[] request = server.next();
            assertNotNull(request);
            assertEquals("/logo.png", request[0]);
        }
    }

    @Test
    public void scaleImageViewMeasuresFromTheDrawableRatio() {
        ScaleImageView view = new ScaleImageView(context);
        // A 400x200 bitmap gives a 2:1 width-to-height ratio for every measure below.
        view.setImageDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        view.measure(exactly(600), unspecified); // width-driven
        assertEquals(600, view.getMeasuredWidth());
        // 600 wide at 2:1 gives 600 / 2 = 300 high.
        assertEquals(300, view.getMeasuredHeight());
        view.measure(exactly(600), MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST)); // height capped
        // At 600 wide the height would be 300, over the 200 cap, so the height stops at 200 and
        // the width shrinks to 200 × 2 = 400.
        assertEquals(400, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
        view.measure(unspecified, exactly(100)); // height-driven
        // 100 high at 2:1 gives 100 × 2 = 200 wide.
        assertEquals(200, view.getMeasuredWidth());
        assertEquals(100, view.getMeasuredHeight());
        try {
            view.measure(unspecified, unspecified);
            fail("no bound in either direction");
        } catch (IllegalStateException expected) {
            // neither dimension gives a size to scale from
        }
    }

    @Test
    public void ratioLinearLayoutKeepsItsRatio() {
        RatioLinearLayout layout = new RatioLinearLayout(context);
        layout.measure(exactly(310), exactly(300)); // too narrow: width grows
        // Both results keep width / height at 1.55. A 300 height needs 300 × 1.55 = 465 wide, more
        // than 310, so the width goes past its EXACTLY spec.
        assertEquals(465, layout.getMeasuredWidth());
        assertEquals(300, layout.getMeasuredHeight());
        layout.measure(exactly(620), exactly(300)); // wide enough: height follows the width
        assertEquals(620, layout.getMeasuredWidth());
        // At 620 wide, 620 / 1.55 = 400 high, more than 300, so here the height goes past its
        // spec; in both cases the layout takes the larger of the two ratio-keeping sizes.
        assertEquals(400, layout.getMeasuredHeight());
    }
}
