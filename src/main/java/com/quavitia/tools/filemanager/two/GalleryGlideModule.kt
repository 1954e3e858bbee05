/*
 * Declares the app's Glide module so Glide's annotation processor generates its API.
 */
package com.quavitia.tools.filemanager.two

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class GalleryGlideModule : AppGlideModule()
