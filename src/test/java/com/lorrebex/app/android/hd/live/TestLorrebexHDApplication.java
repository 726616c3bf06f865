package com.lorrebex.app.android.hd.live;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric (picked up by name): Fresco's native code can't load here, so
 * SoLoader runs in test mode and Fresco keeps its memory on the Java heap and decodes with
 * BitmapFactory. Each test is a new process with folders of its own, so the FileProvider's
 * per-process cache of its folders starts empty.
 */
public class TestLorrebexHDApplication extends LorrebexHDApplication {

    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(base);
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageDecoder((encodedImage, length, qualityInfo, options) -> {
                    Bitmap bitmap = BitmapFactory.decodeStream(encodedImage.getInputStream());
                    return new CloseableStaticBitmap(bitmap, b -> b.recycle(), ImmutableQualityInfo.FULL_QUALITY, 0);
                })
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
