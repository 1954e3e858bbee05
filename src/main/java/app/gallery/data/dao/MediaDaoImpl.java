package app.gallery.data.dao;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

/**
 * This holds the write statements for four tables: `ImageItem`, `VideoItem`, `FeaturedImageItem`
 * and `FeaturedVideoItem`. The featured tables repeat the base columns with extra leading ones, so
 * the same item can carry different values in each table.
 */
public final class MediaDaoImpl implements MediaDao {
  private final RoomDatabase database;

  /**
   * Insertion adapters use INSERT OR REPLACE, so inserting an existing item overwrites it.
   */
  private final EntityInsertionAdapter<ImageItem> imageInsertAdapter;

  private final EntityInsertionAdapter<VideoItem> videoInsertAdapter;

  private final EntityInsertionAdapter<FeaturedImageItem> featuredImageInsertAdapter;

  private final EntityInsertionAdapter<FeaturedVideoItem> featuredVideoInsertAdapter;

  /**
   * Delete adapters match on `_id` alone.
   */
  private final EntityDeletionOrUpdateAdapter<ImageItem> imageDeleteAdapter;

  private final EntityDeletionOrUpdateAdapter<VideoItem> videoDeleteAdapter;

  private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> featuredImageDeleteAdapter;

  private final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> featuredVideoDeleteAdapter;

  /**
   * Update adapters rewrite every column of the row whose `_id` matches the object's.
   */
  private final EntityDeletionOrUpdateAdapter<ImageItem> imageUpdateAdapter;

  private final EntityDeletionOrUpdateAdapter<VideoItem> videoItemUpdateAdapter;

  private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> featuredImageUpdateAdapter;

  private final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> featuredVideoItemUpdateAdapter;

  /**
   * These shared statements hold fixed SQL and are reused across calls. Callers bind only the
   * `_id` where the query has a placeholder.
   */
  private final SharedSQLiteStatement clearImageClickTimesStatement;

  private final SharedSQLiteStatement clearVideoClickTimesStatement;

  /**
   * This sets `favorite` to 1 for one `ImageItem` row, keyed by `_id`.
   */
  private final SharedSQLiteStatement favoriteImageStatement;

  /**
   * This sets `favorite` to 0 for one `ImageItem` row, keyed by `_id`.
   */
  private final SharedSQLiteStatement unfavoriteImageStatement;

  /**
   * This sets `favorite` to 1 for one `VideoItem` row, keyed by `_id`.
   */
  private final SharedSQLiteStatement favoriteVideoStatement;

  /**
   * This sets `favorite` to 0 for one `VideoItem` row, keyed by `_id`.
   */
  private final SharedSQLiteStatement unfavoriteVideoStatement;

  /**
   * The constructor only builds the adapters and statements around the given database. SQL text is
   * supplied through `createQuery()` and values are bound at each call.
   */
  public MediaDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.imageInsertAdapter = new EntityInsertionAdapter<ImageItem>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any existing row that clashes on a unique or primary key, then
        // inserts the new one. Re-inserting an item therefore overwrites it rather than failing.
        // Columns the object leaves null or zero are stored that way, not kept from the old row.
        return "INSERT OR REPLACE INTO `ImageItem` (`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageItem value) {
        // Bind indexes are 1-based and follow the column list above. Column 1 is `orientation`, so
        // index 1 is bound first. Adding, removing or reordering a column means changing the query
        // and every later index here together.
        stmt.bindLong(1, value.getOrientation());
        stmt.bindLong(2, value.getId());
        if (value.getTitle() == null) {
          // Nullable strings go through bindNull because the platform's bindString rejects a null
          // value. A null title is stored as SQL NULL, not as an empty string.
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMimeType());
        }
        stmt.bindLong(6, value.getWidth());
        stmt.bindLong(7, value.getHeight());
        stmt.bindLong(8, value.getSize());
        if (value.getPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPath());
        }
        stmt.bindLong(10, value.getBucketId());
        if (value.getBucketName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBucketName());
        }
        // Latitude and longitude are bound as doubles with no null branch. Whatever the getter
        // returns, including 0.0, is written as is.
        stmt.bindDouble(12, value.getLatitude());
        stmt.bindDouble(13, value.getLongitude());
        // Booleans are stored as 1 or 0. Any query that filters on `favorite`, `private` or
        // `recycled` has to compare with these two values.
        stmt.bindLong(14, value.isFavorite() ? 1 : 0);
        stmt.bindLong(15, value.isPrivate() ? 1 : 0);
        if (value.getPrivatePath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPrivatePath());
        }
        stmt.bindLong(17, value.isRecycled() ? 1 : 0);
        // `recycledDate` is bound as a long even when the item is not recycled, so the column
        // always holds a number.
        stmt.bindLong(18, value.getRecycledDate());
        if (value.getRecycleBinPath() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRecycleBinPath());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAddress());
        }
        if (value.getAdmin() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAdmin());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLocality());
        }
        if (value.getThoroughfare() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getThoroughfare());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCountryName());
        }
        // `clickTimes`, `datetaken`, `date_added` and `date_modified` are the last four columns,
        // at indexes 25 to 28.
        stmt.bindLong(25, value.getClickTimes());
        stmt.bindLong(26, value.getDateTaken());
        stmt.bindLong(27, value.getDateAdded());
        stmt.bindLong(28, value.getDateModified());
      }
    };
    this.videoInsertAdapter = new EntityInsertionAdapter<VideoItem>(__db) {
      @Override
      public String createQuery() {
        // The video list starts with `duration` and `resolution`. Every shared column sits one
        // index later than in the image adapter: `_id` is 3 here and 2 there. There are 29 columns
        // and 29 placeholders.
        return "INSERT OR REPLACE INTO `VideoItem` (`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoItem value) {
        // `duration` is bound as a long with no null check. `resolution` is a nullable string.
        stmt.bindLong(1, value.getDuration());
        if (value.getResolution() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResolution());
        }
        stmt.bindLong(3, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDisplayName());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMimeType());
        }
        stmt.bindLong(7, value.getWidth());
        stmt.bindLong(8, value.getHeight());
        stmt.bindLong(9, value.getSize());
        if (value.getPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPath());
        }
        stmt.bindLong(11, value.getBucketId());
        if (value.getBucketName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBucketName());
        }
        stmt.bindDouble(13, value.getLatitude());
        stmt.bindDouble(14, value.getLongitude());
        stmt.bindLong(15, value.isFavorite() ? 1 : 0);
        stmt.bindLong(16, value.isPrivate() ? 1 : 0);
        if (value.getPrivatePath() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPrivatePath());
        }
        stmt.bindLong(18, value.isRecycled() ? 1 : 0);
        stmt.bindLong(19, value.getRecycledDate());
        if (value.getRecycleBinPath() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRecycleBinPath());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAddress());
        }
        if (value.getAdmin() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAdmin());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLocality());
        }
        if (value.getThoroughfare() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getThoroughfare());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCountryName());
        }
        stmt.bindLong(26, value.getClickTimes());
        stmt.bindLong(27, value.getDateTaken());
        stmt.bindLong(28, value.getDateAdded());
        stmt.bindLong(29, value.getDateModified());
      }
    };
    this.featuredImageInsertAdapter = new EntityInsertionAdapter<FeaturedImageItem>(__db) {
      @Override
      public String createQuery() {
        // `featuredYear` comes before the image columns, so each shared column is one index later
        // than in the `ImageItem` adapter. There are 29 columns and 29 placeholders.
        return "INSERT OR REPLACE INTO `FeaturedImageItem` (`featuredYear`,`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeaturedImageItem value) {
        // `featuredYear` is stored as a string and may be null.
        if (value.getFeaturedYear() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFeaturedYear());
        }
        stmt.bindLong(2, value.getOrientation());
        stmt.bindLong(3, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDisplayName());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMimeType());
        }
        stmt.bindLong(7, value.getWidth());
        stmt.bindLong(8, value.getHeight());
        stmt.bindLong(9, value.getSize());
        if (value.getPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPath());
        }
        stmt.bindLong(11, value.getBucketId());
        if (value.getBucketName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBucketName());
        }
        stmt.bindDouble(13, value.getLatitude());
        stmt.bindDouble(14, value.getLongitude());
        stmt.bindLong(15, value.isFavorite() ? 1 : 0);
        stmt.bindLong(16, value.isPrivate() ? 1 : 0);
        if (value.getPrivatePath() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPrivatePath());
        }
        stmt.bindLong(18, value.isRecycled() ? 1 : 0);
        stmt.bindLong(19, value.getRecycledDate());
        if (value.getRecycleBinPath() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRecycleBinPath());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAddress());
        }
        if (value.getAdmin() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAdmin());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLocality());
        }
        if (value.getThoroughfare() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getThoroughfare());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCountryName());
        }
        stmt.bindLong(26, value.getClickTimes());
        stmt.bindLong(27, value.getDateTaken());
        stmt.bindLong(28, value.getDateAdded());
        stmt.bindLong(29, value.getDateModified());
      }
    };
    this.featuredVideoInsertAdapter = new EntityInsertionAdapter<FeaturedVideoItem>(__db) {
      @Override
      public String createQuery() {
        // The layout is `featuredYear`, then the video columns, 30 in all. `_id` is at index 4 and
        // `date_modified` at 30.
        return "INSERT OR REPLACE INTO `FeaturedVideoItem` (`featuredYear`,`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeaturedVideoItem value) {
        if (value.getFeaturedYear() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFeaturedYear());
        }
        // `duration` is at 2 and `resolution` at 3 because `featuredYear` takes index 1.
        stmt.bindLong(2, value.getDuration());
        if (value.getResolution() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResolution());
        }
        stmt.bindLong(4, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDisplayName());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMimeType());
        }
        stmt.bindLong(8, value.getWidth());
        stmt.bindLong(9, value.getHeight());
        stmt.bindLong(10, value.getSize());
        if (value.getPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPath());
        }
        stmt.bindLong(12, value.getBucketId());
        if (value.getBucketName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBucketName());
        }
        stmt.bindDouble(14, value.getLatitude());
        stmt.bindDouble(15, value.getLongitude());
        stmt.bindLong(16, value.isFavorite() ? 1 : 0);
        stmt.bindLong(17, value.isPrivate() ? 1 : 0);
        if (value.getPrivatePath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPrivatePath());
        }
        stmt.bindLong(19, value.isRecycled() ? 1 : 0);
        stmt.bindLong(20, value.getRecycledDate());
        if (value.getRecycleBinPath() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRecycleBinPath());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAddress());
        }
        if (value.getAdmin() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAdmin());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLocality());
        }
        if (value.getThoroughfare() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getThoroughfare());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCountryName());
        }
        stmt.bindLong(27, value.getClickTimes());
        stmt.bindLong(28, value.getDateTaken());
        stmt.bindLong(29, value.getDateAdded());
        stmt.bindLong(30, value.getDateModified());
      }
    };
    this.imageDeleteAdapter = new EntityDeletionOrUpdateAdapter<ImageItem>(__db) {
      @Override
      public String createQuery() {
        // Only `_id` is bound. The other fields of the object passed to delete are ignored, and an
        // `_id` with no row deletes nothing.
        return "DELETE FROM `ImageItem` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageItem value) {
        // The same `_id` getter keys the insert, update and delete adapters for this table.
        stmt.bindLong(1, value.getId());
      }
    };
    this.videoDeleteAdapter = new EntityDeletionOrUpdateAdapter<VideoItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `VideoItem` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.featuredImageDeleteAdapter = new EntityDeletionOrUpdateAdapter<FeaturedImageItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FeaturedImageItem` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeaturedImageItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.featuredVideoDeleteAdapter = new EntityDeletionOrUpdateAdapter<FeaturedVideoItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FeaturedVideoItem` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeaturedVideoItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.imageUpdateAdapter = new EntityDeletionOrUpdateAdapter<ImageItem>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten from the passed object, not just the changed ones. A caller
        // that loads a row, edits one field and saves it keeps the rest. An object built with only
        // some fields set writes NULL or zero into all the others. OR ABORT means a constraint
        // failure undoes this statement's changes and raises an error. A missing `_id` is not a
        // failure: it matches no row and changes nothing.
        return "UPDATE OR ABORT `ImageItem` SET `orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageItem value) {
        stmt.bindLong(1, value.getOrientation());
        // This `_id` goes into the SET list and is the same value as the WHERE key at position 29,
        // so the row keeps its `_id`.
        stmt.bindLong(2, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMimeType());
        }
        stmt.bindLong(6, value.getWidth());
        stmt.bindLong(7, value.getHeight());
        stmt.bindLong(8, value.getSize());
        if (value.getPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPath());
        }
        stmt.bindLong(10, value.getBucketId());
        if (value.getBucketName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBucketName());
        }
        stmt.bindDouble(12, value.getLatitude());
        stmt.bindDouble(13, value.getLongitude());
        stmt.bindLong(14, value.isFavorite() ? 1 : 0);
        stmt.bindLong(15, value.isPrivate() ? 1 : 0);
        if (value.getPrivatePath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPrivatePath());
        }
        stmt.bindLong(17, value.isRecycled() ? 1 : 0);
        stmt.bindLong(18, value.getRecycledDate());
        if (value.getRecycleBinPath() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRecycleBinPath());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAddress());
        }
        if (value.getAdmin() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAdmin());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLocality());
        }
        if (value.getThoroughfare() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getThoroughfare());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCountryName());
        }
        stmt.bindLong(25, value.getClickTimes());
        stmt.bindLong(26, value.getDateTaken());
        stmt.bindLong(27, value.getDateAdded());
        stmt.bindLong(28, value.getDateModified());
        // Position 29 is the WHERE `_id`, after the 28 SET values. It comes from the same getter
        // as position 2, so the update never moves a row to a new `_id`.
        stmt.bindLong(29, value.getId());
      }
    };
    this.videoItemUpdateAdapter = new EntityDeletionOrUpdateAdapter<VideoItem>(__db) {
      @Override
      public String createQuery() {
        // This follows the video insert layout, with one extra placeholder for the WHERE clause:
        // 29 SET values plus 1 key makes 30.
        return "UPDATE OR ABORT `VideoItem` SET `duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoItem value) {
        stmt.bindLong(1, value.getDuration());
        if (value.getResolution() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResolution());
        }
        stmt.bindLong(3, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDisplayName());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMimeType());
        }
        stmt.bindLong(7, value.getWidth());
        stmt.bindLong(8, value.getHeight());
        stmt.bindLong(9, value.getSize());
        if (value.getPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPath());
        }
        stmt.bindLong(11, value.getBucketId());
        if (value.getBucketName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBucketName());
        }
        stmt.bindDouble(13, value.getLatitude());
        stmt.bindDouble(14, value.getLongitude());
        stmt.bindLong(15, value.isFavorite() ? 1 : 0);
        stmt.bindLong(16, value.isPrivate() ? 1 : 0);
        if (value.getPrivatePath() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPrivatePath());
        }
        stmt.bindLong(18, value.isRecycled() ? 1 : 0);
        stmt.bindLong(19, value.getRecycledDate());
        if (value.getRecycleBinPath() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRecycleBinPath());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAddress());
        }
        if (value.getAdmin() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAdmin());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLocality());
        }
        if (value.getThoroughfare() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getThoroughfare());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCountryName());
        }
        stmt.bindLong(26, value.getClickTimes());
        stmt.bindLong(27, value.getDateTaken());
        stmt.bindLong(28, value.getDateAdded());
        stmt.bindLong(29, value.getDateModified());
        // Position 30 repeats `getId()` for the WHERE clause. It must stay equal to the `_id`
        // bound at 3.
        stmt.bindLong(30, value.getId());
      }
    };
    this.featuredImageUpdateAdapter = new EntityDeletionOrUpdateAdapter<FeaturedImageItem>(__db) {
      @Override
      public String createQuery() {
        // This has the same shape as the featured image insert, plus the WHERE key at position 30.
        return "UPDATE OR ABORT `FeaturedImageItem` SET `featuredYear` = ?,`orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeaturedImageItem value) {
        if (value.getFeaturedYear() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFeaturedYear());
        }
        stmt.bindLong(2, value.getOrientation());
        stmt.bindLong(3, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDisplayName());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMimeType());
        }
        stmt.bindLong(7, value.getWidth());
        stmt.bindLong(8, value.getHeight());
        stmt.bindLong(9, value.getSize());
        if (value.getPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPath());
        }
        stmt.bindLong(11, value.getBucketId());
        if (value.getBucketName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBucketName());
        }
        stmt.bindDouble(13, value.getLatitude());
        stmt.bindDouble(14, value.getLongitude());
        stmt.bindLong(15, value.isFavorite() ? 1 : 0);
        stmt.bindLong(16, value.isPrivate() ? 1 : 0);
        if (value.getPrivatePath() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPrivatePath());
        }
        stmt.bindLong(18, value.isRecycled() ? 1 : 0);
        stmt.bindLong(19, value.getRecycledDate());
        if (value.getRecycleBinPath() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRecycleBinPath());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAddress());
        }
        if (value.getAdmin() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAdmin());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLocality());
        }
        if (value.getThoroughfare() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getThoroughfare());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCountryName());
        }
        stmt.bindLong(26, value.getClickTimes());
        stmt.bindLong(27, value.getDateTaken());
        stmt.bindLong(28, value.getDateAdded());
        stmt.bindLong(29, value.getDateModified());
        // This WHERE key must match the `_id` at position 3, or the statement would target a
        // different row than the one it writes.
        stmt.bindLong(30, value.getId());
      }
    };
    this.featuredVideoItemUpdateAdapter = new EntityDeletionOrUpdateAdapter<FeaturedVideoItem>(__db) {
      @Override
      public String createQuery() {
        // There are 30 SET values and the WHERE key at 31. `featuredYear`, `duration` and
        // `resolution` are at 1 to 3.
        return "UPDATE OR ABORT `FeaturedVideoItem` SET `featuredYear` = ?,`duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeaturedVideoItem value) {
        if (value.getFeaturedYear() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFeaturedYear());
        }
        stmt.bindLong(2, value.getDuration());
        if (value.getResolution() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResolution());
        }
        stmt.bindLong(4, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDisplayName());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMimeType());
        }
        stmt.bindLong(8, value.getWidth());
        stmt.bindLong(9, value.getHeight());
        stmt.bindLong(10, value.getSize());
        if (value.getPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPath());
        }
        stmt.bindLong(12, value.getBucketId());
        if (value.getBucketName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBucketName());
        }
        stmt.bindDouble(14, value.getLatitude());
        stmt.bindDouble(15, value.getLongitude());
        stmt.bindLong(16, value.isFavorite() ? 1 : 0);
        stmt.bindLong(17, value.isPrivate() ? 1 : 0);
        if (value.getPrivatePath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPrivatePath());
        }
        stmt.bindLong(19, value.isRecycled() ? 1 : 0);
        stmt.bindLong(20, value.getRecycledDate());
        if (value.getRecycleBinPath() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRecycleBinPath());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAddress());
        }
        if (value.getAdmin() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAdmin());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLocality());
        }
        if (value.getThoroughfare() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getThoroughfare());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCountryName());
        }
        stmt.bindLong(27, value.getClickTimes());
        stmt.bindLong(28, value.getDateTaken());
        stmt.bindLong(29, value.getDateAdded());
        stmt.bindLong(30, value.getDateModified());
        // Position 31 repeats the `_id` bound at 4.
        stmt.bindLong(31, value.getId());
      }
    };
    this.clearImageClickTimesStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so `clickTimes` is reset to 0 on every row of `ImageItem` in
        // one statement. An empty table changes nothing.
        final String _query = "UPDATE ImageItem SET clickTimes = 0";
        return _query;
      }
    };
    this.clearVideoClickTimesStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This resets every `VideoItem` row. Image rows and the featured tables are untouched.
        final String _query = "UPDATE VideoItem SET clickTimes = 0";
        return _query;
      }
    };
    this.favoriteImageStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The one placeholder is the item's `_id`. Only the `favorite` column changes, so other
        // columns keep their stored values. An unknown `_id` updates no row.
        final String _query = "UPDATE ImageItem SET favorite = 1 WHERE _id =?";
        return _query;
      }
    };
    this.unfavoriteImageStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This sets `favorite` back to 0 for the row with the bound `_id`. It leaves the featured
        // tables alone.
        final String _query = "UPDATE ImageItem SET favorite = 0 WHERE _id=? ";
        return _query;
      }
    };
    this.favoriteVideoStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This only flags rows in `VideoItem`. `FeaturedVideoItem` rows with the same `_id` keep
        // their own `favorite` value.
        final String _query = "UPDATE VideoItem SET favorite = 1 WHERE _id =?";
        return _query;
      }
    };
    this.unfavoriteVideoStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE VideoItem SET favorite = 0 WHERE _id=?";
        return _query;
      }
    };
  }
}
