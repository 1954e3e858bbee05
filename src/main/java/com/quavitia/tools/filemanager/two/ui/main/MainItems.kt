/*
 * Aliases shared app types so the main screen code can use its own names for them.
 */
package com.quavitia.tools.filemanager.two.ui.main

/** The main screen's list types under the names MainFragment gives them. */
typealias MainItem = app.constants.MediaResult

typealias RecentData = app.constants.MediaItems
