/*
 * Gives the room package shorter local names for the shared media item and favorite row types.
 */
package com.quavitia.tools.filemanager.two.room

/** A file of the main screen's lists. */
typealias FileInfo = app.convert.MediaItem2

/** A row of the favorites table, as the favorites screen names it. */
typealias FavoriteInfo = app.convert.FavoriteInfo

typealias FavoriteFolder = app.convert.FavoriteInfo
