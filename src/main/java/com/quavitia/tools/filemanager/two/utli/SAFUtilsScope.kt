/*
 * Shared, lazily built main-thread scope; SupervisorJob keeps one failed launch from cancelling
 * the others.
 */
package com.quavitia.tools.filemanager.two.utli

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
