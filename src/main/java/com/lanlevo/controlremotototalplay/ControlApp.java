/*
 * Application-wide setup that runs once per process before any activity. It starts Crashlytics
 * through Fabric, initializes Fresco with its pipeline config and gives Fresco's controller
 * builder supplier to TotalBaseDrawee.
 */
package com.lanlevo.controlremotototalplay;

import android.app.Application;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.ImagePipelineConfigFactory;
import com.lanlevo.controlremotototalplay.network.UrlBuilder;

import mx.com.lanlevo.widget.TotalBaseDrawee;

public class ControlApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        Fresco.initialize(this, ImagePipelineConfigFactory.getImagePipelineConfig(this));
        // Must follow Fresco.initialize, because Fresco's supplier is only available after
        // initialization.
        TotalBaseDrawee.setControllerBuilderSupplier(Fresco.getDraweeControllerBuilderSupplier());
        new UrlBuilder().baseUrl("1.1.1.1");
    }
}
