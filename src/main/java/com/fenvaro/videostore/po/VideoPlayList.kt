/*
 * Maps a video to a play list as one row per pair, and gives the SQL that creates the link table.
 */
package com.fenvaro.videostore.po

import androidx.room.ColumnInfo
import androidx.room.Entity

/** Links a video to a play list (table `video_play_list`). */
@Entity(tableName = "video_play_list", primaryKeys = ["play_list_id", "video_id"])
data class VideoPlayList(
    @ColumnInfo(name = "play_list_id") var playListId: Long = 0,
    @ColumnInfo(name = "video_id") var videoId: Long = 0
) {
    companion object {
        /**
         * The composite key lets a pair exist only once, which addVideos relies on when it inserts
         * with CONFLICT_IGNORE.
         */
        const val CREATE = "CREATE TABLE IF NOT EXISTS `video_play_list` (`play_list_id` INTEGER NOT NULL, " +
                "`video_id` INTEGER NOT NULL, PRIMARY KEY(`play_list_id`, `video_id`))"
    }
}
