package com.facebook.drawee.generic;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Reads the drawee attributes of a layout (com.facebook.drawee.R.styleable.GenericDraweeHierarchy)
 * into a DraweeHierarchyBuilder, through Fresco's own inflater.
 */
public class TotalPlayDraweeHierarchyInflater {
    public static DraweeHierarchyBuilder inflateBuilder(Context context, AttributeSet attrs) {
        DraweeHierarchyBuilder builder = new DraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchyInflater.updateBuilder(builder, context, attrs);
        return builder;
    }
}
