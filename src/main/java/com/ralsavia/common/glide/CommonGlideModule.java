package com.ralsavia.common.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's one Glide module. Its @GlideModule annotation makes Glide's annotation processor
 * generate GlideApp and GlideRequest(s) in this package, which GlideImageLoader loads through.
 */
@GlideModule
public class CommonGlideModule extends AppGlideModule {

    /**
     * No module is declared in any manifest, so Glide need not look for them.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
