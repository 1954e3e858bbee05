/*
 * Suspending entry point that returns whatever RecentAddLoader.load yields for the context.
 */
package com.quavitia.tools.filemanager.two.ui.main

import android.content.Context
import app.constants.MediaItems

suspend fun loadRecentAdd(context: Context): List<MediaItems> {
  return RecentAddLoader.load(context)
}
