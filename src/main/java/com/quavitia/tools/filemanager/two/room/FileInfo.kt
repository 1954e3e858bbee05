package com.quavitia.tools.filemanager.two.room

/** A file of the main screen's lists. */
typealias FileInfo = app.convert.MediaItem2
