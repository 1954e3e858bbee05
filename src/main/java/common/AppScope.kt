package common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Work of the simple gallery that outlives its screens. */
object AppScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Main)
