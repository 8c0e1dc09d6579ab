package com.facebook.drawee.generic;

import android.content.res.Resources;

/**
 * Fresco's generic hierarchy builder whose build() gives a TotalPlayDraweeHierarchy.
 */
public class DraweeHierarchyBuilder extends GenericDraweeHierarchyBuilder {
    public DraweeHierarchyBuilder(Resources resources) {
        super(resources);
    }

    @Override
    public TotalPlayDraweeHierarchy build() {
        return new TotalPlayDraweeHierarchy(this);
    }
}
