package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

/**
 * Fresco's generic hierarchy that also keeps its overlay image, so that it can be read back.
 */
public class TotalPlayDraweeHierarchy extends GenericDraweeHierarchy {
    private Drawable overlayImage;

    TotalPlayDraweeHierarchy(GenericDraweeHierarchyBuilder builder) {
        super(builder);
        if (builder.getOverlays() != null && !builder.getOverlays().isEmpty()) {
            overlayImage = builder.getOverlays().get(0);
        }
    }

    public Drawable getOverlayImage() {
        return overlayImage;
    }

    @Override
    public void setOverlayImage(Drawable drawable) {
        super.setOverlayImage(drawable);
        overlayImage = drawable;
    }
}
