/*
 * Builds one day header from a cover item, taking the cover's day key and counting the day's items
 * in childCount.
 */
package com.fenvaro.photos.gallery.data.bean

import app.media.query.GroupItem2

/**
 * The header of one day in the timeline: the day of its first item and the count of its items.
 * Days compare by their date key (yyyy-MM-dd), so the older day is the smaller.
 */
class TimeLineGroupItem(cover: MediaItem) : GroupItem2(), Comparable<TimeLineGroupItem> {
    var childCount = 0

    init {
        mDay = cover.mDay
    }

    /**
     * Null days count as empty text and so sort first; zero-padded keys make text order
     * chronological.
     */
    override fun compareTo(other: TimeLineGroupItem): Int = (mDay ?: "").compareTo(other.mDay ?: "")
}
