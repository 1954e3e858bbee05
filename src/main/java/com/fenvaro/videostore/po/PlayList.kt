package com.fenvaro.videostore.po

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/** A named play list of the library (table `play_list`); its videos are linked in [VideoPlayList]. */
@Parcelize
@Entity(tableName = "play_list")
data class PlayList(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "play_list_id") var id: Long = 0,
    var title: String = "",
    @ColumnInfo(name = "date_added") var dateAdded: Long = System.currentTimeMillis()
) : Parcelable {
    companion object {
        /**
         * Column names, types and NOT NULL flags must match the entity fields, because the schema
         * is created from this string and not from the annotations.
         */
        const val CREATE = "CREATE TABLE IF NOT EXISTS `play_list` (`play_list_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`title` TEXT NOT NULL, `date_added` INTEGER NOT NULL)"
    }
}
