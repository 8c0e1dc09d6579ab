/*
 * AppCompatImageView that shows images through Fresco's Drawee pipeline. It owns a DraweeHolder,
 * and the holder's top-level drawable becomes the view's drawable. Construction creates the holder
 * and inflates the hierarchy from XML attributes. Outside edit mode it then takes a controller
 * builder from a process-wide supplier and loads any actualImageUri or actualImageResource set in
 * the layout. Every URI, string and resource setter ends in setUriWithCaller, which builds a new
 * controller and makes AnimatedDrawable2 animations loop.
 */
package mx.com.lanlevo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.R;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.DraweeHierarchyBuilder;
import com.facebook.drawee.generic.TotalPlayDraweeHierarchy;
import com.facebook.drawee.generic.TotalPlayDraweeHierarchyInflater;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SettableDraweeHierarchy;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class TotalBaseDrawee extends AppCompatImageView {

  /**
   * Shared by all instances. setControllerBuilderSupplier must set it before any construction
   * outside edit mode, or the checkNotNull in init throws.
   */
  private static PipelineDraweeControllerBuilderSupplier controllerBuilderSupplier;

  protected float aspectRatio;
  private PipelineDraweeControllerBuilder controllerBuilder;
  private DraweeHolder<SettableDraweeHierarchy> draweeHolder;
  private Drawable overlayImage;
  /**
   * Makes ensureHolder run only once per instance, so the holder and the tint filter are not
   * recreated if it is called again.
   */
  private boolean initialized = false;

  public TotalBaseDrawee(Context context) {
    super(context);
    init(context, null);
  }

  public TotalBaseDrawee(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public TotalBaseDrawee(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  public static void setControllerBuilderSupplier(PipelineDraweeControllerBuilderSupplier supplier) {
    controllerBuilderSupplier = supplier;
  }

  // Initialization

  private void init(Context context, AttributeSet attrs) {

    // The holder must exist before inflateHierarchy, because setHierarchy hands the new hierarchy
    // to it.
    ensureHolder(context);
    inflateHierarchy(context, attrs);
    // In the layout editor the supplier is not consulted, so controllerBuilder stays null and no
    // image is loaded from attributes.
    if (!isInEditMode()) {
      Preconditions.checkNotNull(
        controllerBuilderSupplier,
        "SimpleDraweeView was not initialized!");
      controllerBuilder = controllerBuilderSupplier.get();
      if (attrs != null) {
        final TypedArray attributes =
          context.obtainStyledAttributes(attrs, R.styleable.SimpleDraweeView);
        try {
          // When both attributes are present, the URI wins and the resource is ignored.
          if (attributes.hasValue(R.styleable.SimpleDraweeView_actualImageUri)) {
            // Load the image uri given in the layout attributes.
            setUriWithCaller(Uri.parse(attributes.getString(R.styleable.SimpleDraweeView_actualImageUri)), null);
          } else if (attributes.hasValue(R.styleable.SimpleDraweeView_actualImageResource)) {
            int resId =
              attributes.getResourceId(R.styleable.SimpleDraweeView_actualImageResource, -1);
            // -1 is the fallback passed to getResourceId, returned when the attribute holds no
            // resource, so nothing is loaded then.
            if (resId != -1) {
              // Load the image resource given in the layout attributes.
              setActualImageResource(resId);
            }
          }
        } finally {
          // Recycled in finally so the TypedArray is released even if loading the image throws.
          attributes.recycle();
        }
      }
    }


  }

  private void ensureHolder(Context context) {
    if (!initialized) {
      initialized = true;
      draweeHolder = DraweeHolder.create(null, context);

      // getImageTintList exists from Lollipop on. Only the tint's default color is applied, as a
      // plain color filter, so state-dependent tint colors are not followed.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        ColorStateList tintCS = getImageTintList();
        if (tintCS != null) {
          int newColor = tintCS.getDefaultColor();
          setColorFilter(newColor);
        }
      }
    }
  }

  /**
   * Gets the actual controller builder for customization.
   */
  protected SimpleDraweeControllerBuilder getControllerBuilder() {
    return controllerBuilder;
  }

  // DraweeView methods

  @Override
  public void setImageURI(Uri uri) {
    setUriWithCaller(uri, null);
  }

  public void setImageURI(String uri) {
    setUriString(uri, null);
  }


  /**
   * Each call reuses the shared builder, so it overwrites the caller context, request and
   * listener. The current controller is passed as the old one so Fresco can reuse it, and
   * auto-play starts animations without a call to start.
   */
  public void setUriWithCaller(Uri uri, Object callerContext) {
    ImageRequest imageRequest = ImageRequest.fromUri(uri);
    DraweeController controller = controllerBuilder
      .setCallerContext(callerContext)
      .setImageRequest(imageRequest)
      .setAutoPlayAnimations(true)
      .setOldController(getController())
      .setControllerListener(new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(
          String id,
          @Nullable ImageInfo imageInfo,
          @Nullable Animatable anim) {
          loopAnimatedDrawable(id, imageInfo, anim);
        }

        public void loopAnimatedDrawable(final String id, final ImageInfo imageInfo, final Animatable anim) {
          // Only AnimatedDrawable2 results are wrapped, and static images pass untouched. A loop
          // count of Integer.MAX_VALUE keeps the animation repeating in practice.
          if (anim instanceof AnimatedDrawable2) {
            AnimatedDrawable2 animatable = (AnimatedDrawable2) anim;
            animatable.setAnimationBackend(new FiniteLoopAnimationBackend(animatable.getAnimationBackend(), Integer.MAX_VALUE));
          }
        }
      })
      .build();
    setController(controller);
  }

  public void setUriString(String uriString, Object callerContext) {
    // A null string becomes a null Uri, which is passed on instead of being parsed.
    Uri uri = uriString != null ? Uri.parse(uriString) : null;
    setUriWithCaller(uri, callerContext);
  }

  /**
   * Sets an image from resources.
   *
   * @param resId as in R.drawable.my_image
   */
  public void setActualImageResource(int resId) {
    setResourceWithCaller(resId, null);
  }

  /**
   * Sets an image from resources with a caller context.
   *
   * @param resId       as in R.drawable.my_image.
   * @param callerContext caller context
   */
  public void setResourceWithCaller(int resId, Object callerContext) {
    // The resource id is turned into a resource URI, so it is loaded through the pipeline like any
    // other URI.
    Uri uri = UriUtil.getUriForResourceId(resId);
    setUriWithCaller(uri, callerContext);
  }

  /**
   * Loads an image from resources through the image pipeline.
   *
   * @param resId as in R.drawable.my_image
   */
    @Override
  public void setImageResource(int resId) {
    // Unlike setActualImageResource, this builds the URI through ImageRequestBuilder and goes
    // through setImageURI, with no caller context.
    setImageURI(ImageRequestBuilder.newBuilderWithResourceId(resId).build().getSourceUri());
  }

  // Other methods

  @Nullable
  public DraweeController getController() {
    return draweeHolder.getController();
  }

  // The holder attaches its controller only while the view is in a window, so the pipeline
  // request runs once the view is shown and its controller is released when the view leaves.
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    draweeHolder.onAttach();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    draweeHolder.onDetach();
  }

  /**
   * Calls super.setImageDrawable, so no subclass override of setImageDrawable runs when the
   * holder's drawable is installed.
   */
  public void setController(@Nullable DraweeController draweeController) {
    draweeHolder.setController(draweeController);
    super.setImageDrawable(draweeHolder.getTopLevelDrawable());
  }

  protected void inflateHierarchy(Context context, @Nullable AttributeSet attrs) {
    DraweeHierarchyBuilder builder =
      TotalPlayDraweeHierarchyInflater.inflateBuilder(context, attrs);
    // Kept for subclasses; it comes from the hierarchy builder's desired aspect ratio.
    aspectRatio = builder.getDesiredAspectRatio();
    // The view's current background is given to the builder so the hierarchy includes it.
    builder.setBackground(this.getBackground());
    setHierarchy(builder.build());
  }

  public void setHierarchy(SettableDraweeHierarchy hierarchy) {
    draweeHolder.setHierarchy(hierarchy);
    super.setImageDrawable(draweeHolder.getTopLevelDrawable());

    // Only a TotalPlayDraweeHierarchy has an overlay to read. With any other hierarchy,
    // overlayImage keeps its previous value.
    if (hierarchy instanceof TotalPlayDraweeHierarchy) {
      this.overlayImage = ((TotalPlayDraweeHierarchy) hierarchy).getOverlayImage();
    }
  }

  public void setOverlayImage(Drawable overlay) {
    SettableDraweeHierarchy hierarchy = draweeHolder.getHierarchy();
    // Changes the overlay only when the holder has a TotalPlayDraweeHierarchy; otherwise the call
    // does nothing.
    if (hierarchy instanceof TotalPlayDraweeHierarchy)
      ((TotalPlayDraweeHierarchy) hierarchy).setOverlayImage(overlay);
  }

  public SettableDraweeHierarchy getHierarchy() {
    return draweeHolder.getHierarchy();
  }

}
