package mx.com.lanlevo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Sizes itself from the drawable's aspect ratio. It is width-driven when the width is bounded,
 * otherwise height-driven.
 */
public class ScaleImageView extends TotalBaseDrawee {
    //true when the width spec is exact or at most
    private boolean exactMeasure = false;
    private ImageChangeListener imageChangeListener;

    public ScaleImageView(Context context) {
        super(context);
        // Starts at CENTER_INSIDE. Width-driven measuring switches to FIT_CENTER and nothing here
        // switches back.
        configureScale();
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureScale();
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureScale();
    }

    private void configureScale() {
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        if (imageChangeListener != null) {
            imageChangeListener.onImageChanged(bitmap == null);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Pipeline loads go through setController, which calls the superclass setter directly, so
        // the listener does not fire for them.
        super.setImageDrawable(drawable);
        if (imageChangeListener != null) {
            imageChangeListener.onImageChanged(drawable == null);
        }
    }

    public ImageChangeListener getImageChangeListener() {
        return imageChangeListener;
    }

    public void setImageChangeListener(ImageChangeListener imageChangeListener) {
        this.imageChangeListener = imageChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Get the current width and height mode from spec
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Get the current width and height dimensions from spec
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        //decide if we wanted an exact or not exact measure for the view
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            //we want an exact measure
            exactMeasure = true;
        } else if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            //we do not want an exact measure
            exactMeasure = false;
        } else {
            // Neither dimension has a bound, so there is no size to scale from.
            throw new IllegalStateException("width or height needs to be set to match_parent or a specific dimension");
        }

        //the measured dimensions are set differently, depending on whether we want an exact or non exact measure
        if ((getDrawable() != null) && (getDrawable().getIntrinsicWidth() != 0)) {
            int newWidth;
            int newHeight;

            if (exactMeasure) {
                //exact measure
                newWidth = width;
                // Integer math truncates. For example, width 600 and a 400x200 drawable give
                // height 300. With a 200 maximum it becomes 400x200.
                newHeight = width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
                //if set, the given height is used as maximum height
                if (height > 0 && newHeight > height) {
                    newWidth = height * getDrawable().getIntrinsicWidth() / getDrawable().getIntrinsicHeight();
                    newHeight = height;
                }
                setScaleType(ScaleType.FIT_CENTER);
                setMeasuredDimension(newWidth, newHeight);
            } else {
                // The grandparent's vertical padding is taken off the height. The width is still
                // computed from the full height.
                int extraHeight = 0;
                if (getParent() != null && getParent().getParent() != null) {
                    extraHeight += ((ViewGroup) getParent().getParent()).getPaddingTop();
                    extraHeight += ((ViewGroup) getParent().getParent()).getPaddingBottom();
                }
                newHeight = height;
                newWidth = height * getDrawable().getIntrinsicWidth() / getDrawable().getIntrinsicHeight();
                setMeasuredDimension(newWidth, newHeight - extraHeight);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public interface ImageChangeListener {
        void onImageChanged(boolean isEmpty);
    }
}
