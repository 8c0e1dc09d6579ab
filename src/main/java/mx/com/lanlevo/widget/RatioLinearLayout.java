/*
 * LinearLayout that forces a 1.55 width-to-height ratio. onMeasure widens the layout to fit its
 * height when it is too narrow; otherwise it derives the height from the width. It then measures
 * with both sizes as exact specs.
 */
package mx.com.lanlevo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RatioLinearLayout extends LinearLayout {

    private static final float IDEAL_RATIO = 1.55f;

    public RatioLinearLayout(Context context) {
        super(context);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The +0.5 rounds to the nearest pixel. With width 100 and height 100, 155.5 becomes 155,
        // so the width grows to 155. With width 400 and height 100, the width stays and the height
        // becomes 400/1.55+0.5 = 258.56, so 258.
        if (width < (int) (height * IDEAL_RATIO + 0.5))
            width = (int) (height * IDEAL_RATIO + 0.5);
        else {
            height = (int) (width / IDEAL_RATIO + 0.5);
        }

        // Both specs become EXACTLY whatever mode the parent gave, so children are measured
        // against the forced size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }
}
