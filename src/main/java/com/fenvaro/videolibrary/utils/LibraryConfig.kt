package com.fenvaro.videolibrary.utils

/** How the program shows the library. */
object LibraryConfig {
    /** True when the library's main page was opened from a page of the program that it goes back to. */
    var hasParentPage = false
}
