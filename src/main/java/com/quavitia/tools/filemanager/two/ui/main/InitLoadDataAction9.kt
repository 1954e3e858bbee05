/*
 * Callable object that reloads the main fragment by calling initLoadData.
 */
package com.quavitia.tools.filemanager.two.ui.main

class InitLoadDataAction9(
    val fragment: MainFragment
) : () -> Unit {

    override fun invoke() {
        fragment.initLoadData()
    }
}
