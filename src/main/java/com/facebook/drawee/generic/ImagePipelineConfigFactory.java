package com.facebook.drawee.generic;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * The app's image pipeline configuration, handed to Fresco.initialize by ControlApp.
 */
public class ImagePipelineConfigFactory {
    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .build();
    }
}
