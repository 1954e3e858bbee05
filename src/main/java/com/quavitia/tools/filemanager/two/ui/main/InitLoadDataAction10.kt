/*
 * Callable object whose only job is calling the main fragment's initLoadData.
 */
package com.quavitia.tools.filemanager.two.ui.main

class InitLoadDataAction10(
    val fragment: MainFragment
) : () -> Unit {

    override fun invoke() {
        fragment.initLoadData()
    }
}
