/*
 * Holds SQLite statements that create two featured-media tables, one for images and one for
 * videos, as compile-time string constants for other code to execute. Both tables share columns
 * for dates, size, path, album, location, favorite, private and recycle-bin state and click count,
 * and end with a featuredYear text column. IF NOT EXISTS lets a statement run again without
 * failing when its table already exists.
 */
package app.data.sync

object FeaturedTables {
    /**
     * Many column names such as _id, datetaken, _display_name, bucket_id and _data are the same as
     * MediaStore column names. NOT NULL columns have no DEFAULT, so every insert must supply the
     * dates, dimensions, size, bucket_id, coordinates, flags, recycledDate, clickTimes and
     * orientation, or it is rejected.
     */
    const val CREATE_FEATURED_IMAGE_TABLE = "CREATE TABLE IF NOT EXISTS 'FeaturedImageItem'" +
            " ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "'datetaken' INTEGER NOT NULL," +
            "'date_added' INTEGER NOT NULL," +
            "'date_modified' INTEGER NOT NULL," +
            "'title' TEXT," +
            "'_display_name' TEXT," +
            "'mime_type' TEXT," +
            "'width' INTEGER NOT NULL," +
            "'height' INTEGER NOT NULL," +
            "'_size' INTEGER NOT NULL," +
            "'_data' TEXT," +
            "'bucket_id' INTEGER NOT NULL," +
            "'bucket_display_name' TEXT," +
            "'latitude' REAL NOT NULL," +
            "'longitude' REAL NOT NULL," +
            "'favorite' INTEGER NOT NULL," +
            "'private' INTEGER NOT NULL," +
            "'privatePath' TEXT," +
            "'recycled' INTEGER NOT NULL," +
            "'recycledDate' INTEGER NOT NULL," +
            "'recycleBinPath' TEXT," +
            "'address' TEXT," +
            "'admin' TEXT," +
            "'locality' TEXT," +
            "'thoroughfare' TEXT," +
            "'countryName' TEXT," +
            "'clickTimes' INTEGER NOT NULL," +
            "'orientation' INTEGER NOT NULL," +
            "'featuredYear' TEXT)"

    /**
     * Matches the image table except that orientation is replaced by duration (NOT NULL, so it
     * must be supplied) and a nullable resolution text column. A shared column added to one
     * statement is not added to the other.
     */
    const val CREATE_FEATURED_VIDEO_TABLE = "CREATE TABLE IF NOT EXISTS 'FeaturedVideoItem'" +
            " ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "'datetaken' INTEGER NOT NULL," +
            "'date_added' INTEGER NOT NULL," +
            "'date_modified' INTEGER NOT NULL," +
            "'title' TEXT," +
            "'_display_name' TEXT," +
            "'mime_type' TEXT," +
            "'width' INTEGER NOT NULL," +
            "'height' INTEGER NOT NULL," +
            "'_size' INTEGER NOT NULL," +
            "'_data' TEXT," +
            "'bucket_id' INTEGER NOT NULL," +
            "'bucket_display_name' TEXT," +
            "'latitude' REAL NOT NULL," +
            "'longitude' REAL NOT NULL," +
            "'favorite' INTEGER NOT NULL," +
            "'private' INTEGER NOT NULL," +
            "'privatePath' TEXT," +
            "'recycled' INTEGER NOT NULL," +
            "'recycledDate' INTEGER NOT NULL," +
            "'recycleBinPath' TEXT," +
            "'address' TEXT," +
            "'admin' TEXT," +
            "'locality' TEXT," +
            "'thoroughfare' TEXT," +
            "'countryName' TEXT," +
            "'clickTimes' INTEGER NOT NULL," +
            "'duration' INTEGER NOT NULL," +
            "'resolution' TEXT," +
            "'featuredYear' TEXT)"
}
