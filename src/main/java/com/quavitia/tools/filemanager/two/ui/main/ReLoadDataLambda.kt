/*
 * Wraps RecentAddLoader.load for a given context as a top-level function.
 */
package com.quavitia.tools.filemanager.two.ui.main

import android.content.Context

internal fun reLoadDataLambda(context: Context) = RecentAddLoader.load(context)
