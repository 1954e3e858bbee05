package app.gallery.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * This holds the write statements for four tables: `ImageItem`, `VideoItem`, `FeaturedImageItem`
 * and `FeaturedVideoItem`. The featured tables repeat the base columns with extra leading ones, so
 * the same item can carry different values in each table.
 */
public final class MediaDaoImpl implements MediaDao {
  private final RoomDatabase __db;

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
    this.__db = __db;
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

  /**
  * Looks up one featured image by _id and returns it with every column copied into the item.
  * Returns null when no row has that id.
  */
  @Override
  public FeaturedImageItem findFeaturedImage(int id) {
    final java.lang.String _sql = "SELECT * FROM FeaturedImageItem WHERE _id = ?";
    // The statement comes from Room's pool. The argument count of 1 must match the single ? in
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind positions are 1-based, matching SQLite's parameter numbering.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room throws if this blocking query is called from inside a suspending transaction. The
    // check runs before the query is issued.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory, so it stays tied to the database until it is
    // closed in the finally block.
    final Cursor cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is looked up once, before any row is read. getColumnIndexOrThrow
      // throws if the table lacks a column, so a mismatch between table and entity fails
      // here rather than partway through mapping.
      final int _cursorIndexOfFeaturedYear = CursorUtil.getColumnIndexOrThrow(cursor, "featuredYear");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
      final FeaturedImageItem _result;
      // Only the first row is used. _id is unique per item, so at most one row can match.
      if (cursor.moveToFirst()) {
        final int _tmpId;
        // _id is read first because it is the constructor argument. The remaining columns
        // are applied through setters.
        _tmpId = cursor.getInt(_cursorIndexOfId);
        _result = new FeaturedImageItem(_tmpId);
        final String _tmpFeaturedYear;
        _tmpFeaturedYear = cursor.getString(_cursorIndexOfFeaturedYear);
        _result.setFeaturedYear(_tmpFeaturedYear);
        final int _tmpOrientation;
        _tmpOrientation = cursor.getInt(_cursorIndexOfOrientation);
        _result.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = cursor.getString(_cursorIndexOfData);
        // The _data column is what the item exposes as its path.
        _result.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        // SQLite stores booleans as integers. Any non-zero value reads as true, and 0
        // reads as false.
        _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite) != 0;
        _result.setFavorite(_tmpFavorite);
        final boolean _tmpPrivateT;
        _tmpPrivateT = cursor.getInt(_cursorIndexOfPrivate) != 0;
        _result.setPrivate(_tmpPrivateT);
        final String _tmpPrivatePath;
        _tmpPrivatePath = cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        _tmpRecycled = cursor.getInt(_cursorIndexOfRecycled) != 0;
        _result.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = cursor.getLong(_cursorIndexOfRecycledDate);
        _result.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = cursor.getString(_cursorIndexOfRecycleBinPath);
        _result.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = cursor.getString(_cursorIndexOfAdmin);
        _result.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = cursor.getString(_cursorIndexOfLocality);
        _result.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = cursor.getString(_cursorIndexOfThoroughfare);
        _result.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = cursor.getInt(_cursorIndexOfClickTimes);
        _result.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = cursor.getLong(_cursorIndexOfDatetaken);
        _result.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
      } else {
        // No matching row means null, not an empty item. Callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is returned to the pool. Both happen even
      // if mapping a column throws, so neither leaks.
      cursor.close();
      _statement.release();
    }
  }

  /**
  * Observable list of favorite videos that are neither private nor recycled, newest datetaken
  * first.
  */
  @Override
  public LiveData<List<VideoItem>> observeFavoriteVideos() {
    // Any non-zero favorite value counts as a favorite, matching the != 0 boolean mapping
    // below. Private and recycled videos are excluded. _id DESC breaks ties between equal
    // datetaken values, so two videos taken at the same instant always come out in the same
    // order.
    final java.lang.String _sql = "SELECT * FROM VideoItem WHERE favorite != 0 AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Returns a LiveData that re-runs the query every time the VideoItem table is invalidated
    // while it has active observers. Only writes to VideoItem trigger a refresh. The false
    // flag means the query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"VideoItem"}, false, new Callable<List<VideoItem>>() {
      @Override
      public List<VideoItem> call() throws Exception {
        // Each refresh opens its own cursor and closes it in the finally block below. The
        // statement is deliberately left unreleased here.
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
          final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
          final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
          final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
          final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(cursor, "private");
          final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
          final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
          final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
          final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
          final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
          final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
          final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
          final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
          final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
          // The list is presized to the row count, so adding rows in the loop does not
          // resize it.
          final List<VideoItem> _result = new ArrayList<VideoItem>(cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row. With
          // no rows, the loop is skipped and an empty list is returned.
          while (cursor.moveToNext()) {
            final VideoItem _item;
            final int _tmpId;
            _tmpId = cursor.getInt(_cursorIndexOfId);
            // Each item is created from its _id, and all other fields come from
            // setters, the same as for single lookups.
            _item = new VideoItem(_tmpId);
            final long _tmpDuration;
            _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpResolution;
            _tmpResolution = cursor.getString(_cursorIndexOfResolution);
            _item.setResolution(_tmpResolution);
            final String _tmpTitle;
            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpDisplayName;
            _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpMimeType;
            _tmpMimeType = cursor.getString(_cursorIndexOfMimeType);
            _item.setMimeType(_tmpMimeType);
            final int _tmpWidth;
            _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
            _item.setWidth(_tmpWidth);
            final int _tmpHeight;
            _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
            _item.setHeight(_tmpHeight);
            final int _tmpSize;
            _tmpSize = cursor.getInt(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpData;
            _tmpData = cursor.getString(_cursorIndexOfData);
            _item.setPath(_tmpData);
            final int _tmpBucketId;
            _tmpBucketId = cursor.getInt(_cursorIndexOfBucketId);
            _item.setBucketId(_tmpBucketId);
            final String _tmpBucketDisplayName;
            _tmpBucketDisplayName = cursor.getString(_cursorIndexOfBucketDisplayName);
            _item.setBucketDisplayName(_tmpBucketDisplayName);
            final double _tmpLatitude;
            _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final boolean _tmpFavorite;
            // The non-zero test mirrors the WHERE clause, so every video in this list
            // reads back as favorite.
            _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite) != 0;
            _item.setFavorite(_tmpFavorite);
            final boolean _tmpPrivateT;
            _tmpPrivateT = cursor.getInt(_cursorIndexOfPrivate) != 0;
            _item.setPrivate(_tmpPrivateT);
            final String _tmpPrivatePath;
            _tmpPrivatePath = cursor.getString(_cursorIndexOfPrivatePath);
            _item.setPrivatePath(_tmpPrivatePath);
            final boolean _tmpRecycled;
            _tmpRecycled = cursor.getInt(_cursorIndexOfRecycled) != 0;
            _item.setRecycled(_tmpRecycled);
            final long _tmpRecycledDate;
            _tmpRecycledDate = cursor.getLong(_cursorIndexOfRecycledDate);
            _item.setRecycledDate(_tmpRecycledDate);
            final String _tmpRecycleBinPath;
            _tmpRecycleBinPath = cursor.getString(_cursorIndexOfRecycleBinPath);
            _item.setRecycleBinPath(_tmpRecycleBinPath);
            final String _tmpAddress;
            _tmpAddress = cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpAdmin;
            _tmpAdmin = cursor.getString(_cursorIndexOfAdmin);
            _item.setAdmin(_tmpAdmin);
            final String _tmpLocality;
            _tmpLocality = cursor.getString(_cursorIndexOfLocality);
            _item.setLocality(_tmpLocality);
            final String _tmpThoroughfare;
            _tmpThoroughfare = cursor.getString(_cursorIndexOfThoroughfare);
            _item.setThoroughfare(_tmpThoroughfare);
            final String _tmpCountryName;
            _tmpCountryName = cursor.getString(_cursorIndexOfCountryName);
            _item.setCountryName(_tmpCountryName);
            final int _tmpClickTimes;
            _tmpClickTimes = cursor.getInt(_cursorIndexOfClickTimes);
            _item.setClickTimes(_tmpClickTimes);
            final long _tmpDatetaken;
            _tmpDatetaken = cursor.getLong(_cursorIndexOfDatetaken);
            _item.setDateTaken(_tmpDatetaken);
            final long _tmpDateAdded;
            _tmpDateAdded = cursor.getLong(_cursorIndexOfDateAdded);
            _item.setDateAdded(_tmpDateAdded);
            final long _tmpDateModified;
            _tmpDateModified = cursor.getLong(_cursorIndexOfDateModified);
            _item.setDateModified(_tmpDateModified);
            _result.add(_item);
          }
          return _result;
        } finally {
          cursor.close();
        }
      }

      // The pooled statement is shared by every re-run of call(), so it can only be released
      // when this callable is collected. Releasing it inside call() would return it to the
      // pool while later refreshes still bind and read it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
  * Lists recycled images whose recycledDate is at or before the given date, newest datetaken
  * first with _id as the tie-break. Returns an empty list, never null, when nothing matches.
  */
  @Override
  public List<ImageItem> getRecycledImagesBefore(long date) {
    // The date bound is inclusive: with date = 1000, an image whose recycledDate is exactly
    // 1000 is returned. Private images are not filtered out here, unlike the video queries.
    final java.lang.String _sql = "SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate <= ? ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, date);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied, and it is closed together with the pooled statement in the
    // finally block.
    final Cursor cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
      // The list is sized from the row count before mapping. An empty result yields an empty
      // list.
      final List<ImageItem> _result = new ArrayList<ImageItem>(cursor.getCount());
      while (cursor.moveToNext()) {
        final ImageItem _item;
        final int _tmpId;
        _tmpId = cursor.getInt(_cursorIndexOfId);
        // The _id goes to the constructor. Every other column, including the recycled flag
        // and date, is set afterward.
        _item = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = cursor.getInt(_cursorIndexOfOrientation);
        _item.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = cursor.getString(_cursorIndexOfData);
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite) != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpPrivateT;
        _tmpPrivateT = cursor.getInt(_cursorIndexOfPrivate) != 0;
        _item.setPrivate(_tmpPrivateT);
        final String _tmpPrivatePath;
        _tmpPrivatePath = cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        _tmpRecycled = cursor.getInt(_cursorIndexOfRecycled) != 0;
        // The recycled flag is always true for rows in this result, because the WHERE
        // clause requires recycled != 0.
        _item.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = cursor.getLong(_cursorIndexOfDatetaken);
        _item.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing in finally returns the pooled statement even when a column
      // read throws.
      cursor.close();
      _statement.release();
    }
  }

  /**
  * Runs the shared reset statement for video click counts inside its own transaction and
  * returns nothing.
  */
  @Override
  public void resetVideoClickTimes() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after
    // endTransaction. That way it is not handed to another caller while this update is still
    // open.
    final SupportSQLiteStatement _stmt = clearVideoClickTimesStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Reached only if the update did not throw. Without it, endTransaction rolls the
      // update back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      clearVideoClickTimesStatement.release(_stmt);
    }
  }

  /**
  * Lists every ImageItem carrying a location, as defined by the WHERE clause below.
  */
  @Override
  public List<ImageItem> getGeotaggedImages() {
    // Both coordinates must be non-zero. An image whose latitude or longitude is exactly 0.0
    // is treated as untagged and left out, even if the other coordinate is set. There is no
    // filter on private or recycled, and no ORDER BY, so the row order is whatever SQLite
    // returns.
    final java.lang.String _sql = "SELECT * FROM ImageItem WHERE latitude != 0.0 AND longitude !=0.0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This blocking query must not run inside a suspending transaction. Room throws before any
    // query if it does.
    __db.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
      final List<ImageItem> _result = new ArrayList<ImageItem>(cursor.getCount());
      while (cursor.moveToNext()) {
        final ImageItem _item;
        final int _tmpId;
        _tmpId = cursor.getInt(_cursorIndexOfId);
        _item = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = cursor.getInt(_cursorIndexOfOrientation);
        _item.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = cursor.getString(_cursorIndexOfData);
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
        // Coordinates are read as doubles. Because of the WHERE clause, neither value is
        // ever exactly 0.0 here.
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite) != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpPrivateT;
        _tmpPrivateT = cursor.getInt(_cursorIndexOfPrivate) != 0;
        _item.setPrivate(_tmpPrivateT);
        final String _tmpPrivatePath;
        _tmpPrivatePath = cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        _tmpRecycled = cursor.getInt(_cursorIndexOfRecycled) != 0;
        _item.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = cursor.getLong(_cursorIndexOfDatetaken);
        _item.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      cursor.close();
      _statement.release();
    }
  }

  /**
  * Lists the visible videos of one bucket. An unknown bucketId gives an empty list, not null.
  */
  @Override
  public List<VideoItem> getVideosByBucket(int bucketId) {
    // Private and recycled videos are excluded. Without an ORDER BY, callers cannot rely on
    // any particular order.
    final java.lang.String _sql = "SELECT * FROM VideoItem WHERE bucket_id = ? AND private == 0 AND recycled == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bucketId is bound as a long. An int widens without loss.
    _statement.bindLong(_argIndex, bucketId);
    __db.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
      // The row count gives the initial capacity. No rows means an empty list.
      final List<VideoItem> _result = new ArrayList<VideoItem>(cursor.getCount());
      while (cursor.moveToNext()) {
        final VideoItem _item;
        final int _tmpId;
        _tmpId = cursor.getInt(_cursorIndexOfId);
        _item = new VideoItem(_tmpId);
        final long _tmpDuration;
        _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = cursor.getString(_cursorIndexOfResolution);
        _item.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = cursor.getString(_cursorIndexOfData);
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite) != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpPrivateT;
        _tmpPrivateT = cursor.getInt(_cursorIndexOfPrivate) != 0;
        _item.setPrivate(_tmpPrivateT);
        final String _tmpPrivatePath;
        _tmpPrivatePath = cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        _tmpRecycled = cursor.getInt(_cursorIndexOfRecycled) != 0;
        _item.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = cursor.getLong(_cursorIndexOfDatetaken);
        _item.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is returned to the pool, whether mapping
      // succeeded or not.
      cursor.close();
      _statement.release();
    }
  }

  /**
  * Sets favorite to 1 on every VideoItem whose _id is in ids and returns the number of rows
  * matched. ids must not be null, because its size is read before anything else.
  */
  @Override
  public int markVideosFavorite(List<Integer> ids) {
    // Checked before the SQL is built, so a call from inside a suspending transaction fails
    // without compiling anything.
    __db.assertNotSuspendingTransaction();
    // The SQL is built on every call because the number of placeholders depends on the list
    // size. For example, three ids produce "UPDATE VideoItem SET favorite = 1 WHERE _id IN
    // (?,?,?)". An empty list produces "IN ()", which SQLite accepts and which matches no row,
    // so 0 is returned.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    final String _table = "VideoItem";
    _stringBuilder.append("UPDATE ");
    _stringBuilder.append(_table);
    _stringBuilder.append(" SET favorite = 1");
    _stringBuilder.append(" WHERE _id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // This statement is compiled fresh for each call rather than taken from a shared pool,
    // since its text changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Positions start at 1 and advance once per element, null or not, so each value lands on
    // its own placeholder.
    for (Integer _item : ids) {
      // A null entry is bound as SQL NULL. "_id IN (NULL)" never matches, so null entries
      // change nothing but still occupy a placeholder.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction starts. If the update throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      // The count is of rows, not list entries. Duplicate ids match the same row once, so
      // [5, 5, 7] yields at most 2. Rows that were already favorite still count as updated.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path. If the update threw or setTransactionSuccessful was never
      // reached, the favorite change is discarded.
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<VideoItem>> observeAllVideos() {
    // Sorting by _id DESC breaks ties between equal datetaken values, so the order stays
    // stable between refreshes.
    final String _sql = "SELECT * FROM VideoItem ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs again whenever Room's invalidation tracker sees a write to the VideoItem
    // table. Writes to any other table, ImageItem included, never refresh this LiveData. The
    // false flag means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"VideoItem"}, false, new Callable<List<VideoItem>>() {
      @Override
      public List<VideoItem> call() throws Exception {
        // call() runs on Room's background executor, not on the observing thread, so it
        // may block on the query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, not once per row. If a
          // column is missing, getColumnIndexOrThrow throws before any row is read.
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          // These column names come from the platform's image column constants even
          // though this is the video table. The table's columns must keep matching those
          // constants, or the lookup throws.
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DISPLAY_NAME);
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.MIME_TYPE);
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.WIDTH);
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.HEIGHT);
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.SIZE);
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DATA);
          final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_ID);
          final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LATITUDE);
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LONGITUDE);
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
          final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
          final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
          final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
          final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
          final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
          final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
          final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
          // The list is presized to the row count. An empty table gives an empty list,
          // never null.
          final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VideoItem _item;
            final int _tmpId;
            // The id is read first because the constructor takes it. Every other field
            // is set through setters afterwards, so their order does not matter.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new VideoItem(_tmpId);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpResolution;
            // getString returns null for a NULL column, so nullable text fields such
            // as resolution and the address parts stay null and are not turned into
            // text.
            _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
            _item.setResolution(_tmpResolution);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpDisplay_name;
            _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplay_name);
            final String _tmpMime_type;
            _tmpMime_type = _cursor.getString(_cursorIndexOfMimeType);
            _item.setMimeType(_tmpMime_type);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            _item.setWidth(_tmpWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            _item.setHeight(_tmpHeight);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            _item.setData(_tmpData);
            final int _tmpBucketId;
            _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
            _item.setBucketId(_tmpBucketId);
            final String _tmpBucketDisplayName;
            _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
            _item.setBucketDisplayName(_tmpBucketDisplayName);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final boolean _tmpFavorite;
            final int _tmp;
            // SQLite has no boolean type, so any nonzero integer maps to true. A NULL
            // reads as 0 and therefore as false.
            _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp != 0;
            _item.setFavorite(_tmpFavorite);
            final boolean _tmpIs_private;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
            _tmpIs_private = _tmp_1 != 0;
            _item.setPrivate(_tmpIs_private);
            final String _tmpPrivatePath;
            _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
            _item.setPrivatePath(_tmpPrivatePath);
            final boolean _tmpRecycled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
            _tmpRecycled = _tmp_2 != 0;
            _item.setRecycled(_tmpRecycled);
            final long _tmpRecycledDate;
            // A NULL recycledDate reads as 0, the same as an explicit 0, so a row
            // whose recycledDate is NULL cannot be told apart from one that stores 0.
            _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
            _item.setRecycledDate(_tmpRecycledDate);
            final String _tmpRecycleBinPath;
            _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
            _item.setRecycleBinPath(_tmpRecycleBinPath);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpAdmin;
            _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
            _item.setAdmin(_tmpAdmin);
            final String _tmpLocality;
            _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
            _item.setLocality(_tmpLocality);
            final String _tmpThoroughfare;
            _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
            _item.setThoroughfare(_tmpThoroughfare);
            final String _tmpCountryName;
            _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            _item.setCountryName(_tmpCountryName);
            final int _tmpClickTimes;
            _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
            _item.setClickTimes(_tmpClickTimes);
            final long _tmpDateTaken;
            _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
            // The date columns are read as long. A NULL reads as 0 and then sorts
            // after every positive datetaken under the DESC order above.
            _item.setDateTaken(_tmpDateTaken);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            _item.setDateAdded(_tmpDateAdded);
            final long _tmpDateModified;
            _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
            _item.setDateModified(_tmpDateModified);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Each run closes its own cursor. The statement outlives every cursor and is
          // released separately.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is handed back only when this callable is finalized, not at the
        // end of each run. The LiveData calls call() again on every invalidation of
        // VideoItem and needs the same statement each time, so releasing it inside call()
        // would leave later runs using a recycled query.
        _statement.release();
      }
    });
  }

  @Override
  public List<VideoItem> getPrivateVideos() {
    // Any nonzero private value selects the row. This matches the != 0 test that maps the flag
    // to a boolean below, so every returned item reports isPrivate as true.
    final String _sql = "SELECT * FROM VideoItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This is Room's guard against running a blocking call from the context of a suspending
    // transaction that this thread is not part of; in that case it throws instead of touching
    // the database.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned, without being copied into memory first. null
    // means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DISPLAY_NAME);
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.MIME_TYPE);
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.WIDTH);
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.HEIGHT);
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.SIZE);
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DATA);
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_ID);
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LATITUDE);
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LONGITUDE);
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new VideoItem(_tmpId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _item.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplay_name;
        _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplay_name);
        final String _tmpMime_type;
        _tmpMime_type = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMime_type);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIs_private;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIs_private = _tmp_1 != 0;
        _item.setPrivate(_tmpIs_private);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released. After release, the query
      // object may be handed to another caller and must not be touched.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ImageItem> getPrivateImages() {
    // Any nonzero private value selects the row, and the same != 0 test maps it to true below.
    final String _sql = "SELECT * FROM ImageItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Orientation is read as a plain int. Any value stored in the table is passed through
      // without being checked.
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DISPLAY_NAME);
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.MIME_TYPE);
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.WIDTH);
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.HEIGHT);
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.SIZE);
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DATA);
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_ID);
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LATITUDE);
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LONGITUDE);
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ImageItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplay_name;
        _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplay_name);
        final String _tmpMime_type;
        _tmpMime_type = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMime_type);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIs_private;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIs_private = _tmp_1 != 0;
        _item.setPrivate(_tmpIs_private);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      // The returned list belongs to the caller. The cursor it came from is already closed,
      // and the list is not linked to the database.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int unmarkImagesFavorite(final List<Integer> imageIds) {
    // Room's guard against calling this blocking write from the context of a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE ImageItem SET favorite = 0 WHERE _id IN (");
    final int _inputSize = imageIds.size();
    // One "?" is appended per id, separated by commas, so three ids give "... WHERE _id IN
    // (?,?,?)". An empty list gives "IN ()", which SQLite accepts and which matches no rows,
    // so the call then returns 0.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL text changes with the list size, so this statement is compiled on every call
    // instead of being shared like the single-id variant. The list length is bounded by
    // SQLite's host-parameter limit, and a longer list makes compilation fail before anything
    // is written.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // SQLite parameters are numbered from 1, in the same order as the placeholders, so the
    // list order decides which "?" each id fills.
    int _argIndex = 1;
    for (Integer _item : imageIds) {
      // A null id is bound as NULL. Because "_id IN (NULL)" is never true, a null entry
      // matches nothing instead of failing the call.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The update commits only if setTransactionSuccessful is reached. If executeUpdateDelete
    // throws, endTransaction rolls back and the exception propagates to the caller.
    __db.beginTransaction();
    try {
      // The count covers every row whose _id matched, including rows whose favorite was
      // already 0. A row named more than once in the list is counted once.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction always runs, so the connection is never left inside an open
      // transaction, even when the update fails.
      __db.endTransaction();
    }
  }

  @Override
  public List<ImageItem> getRecycledImages() {
    // Sorting by _id DESC breaks ties between equal datetaken values, so repeated calls return
    // the same order.
    final String _sql = "SELECT * FROM ImageItem WHERE recycled != 0 ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DISPLAY_NAME);
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.MIME_TYPE);
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.WIDTH);
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.HEIGHT);
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.SIZE);
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DATA);
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_ID);
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LATITUDE);
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LONGITUDE);
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ImageItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplay_name;
        _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplay_name);
        final String _tmpMime_type;
        _tmpMime_type = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMime_type);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIs_private;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIs_private = _tmp_1 != 0;
        _item.setPrivate(_tmpIs_private);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      // Items are fully built before being added, so a failure partway through a row leaves
      // no half-filled item in the list; the exception then propagates.
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released only after the cursor is closed, and on every path,
      // including when mapping a row throws.
      _statement.release();
    }
  }

  @Override
  public void unmarkImageFavorite(final int imageId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is returned in the finally block on every path, after the
    // transaction has ended. While one caller holds it, Room gives a concurrent caller a
    // separately compiled statement.
    final SupportSQLiteStatement _stmt = unfavoriteImageStatement.acquire();
    int _argIndex = 1;
    // The id fills the statement's only parameter, at index 1.
    _stmt.bindLong(_argIndex, imageId);
    // The single UPDATE runs in its own transaction. A failure rolls back in endTransaction
    // and propagates after the statement has been released.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      unfavoriteImageStatement.release(_stmt);
    }
  }

  @Override
  public List<ImageItem> getGeotaggedImagesWithoutAddress() {
    // A zero in either coordinate counts as "no location", so an image lying exactly on the
    // equator or on the prime meridian is not returned. A NULL coordinate makes the comparison
    // NULL, which also excludes the row. Only a NULL address qualifies; any stored address
    // string excludes the row.
    final String _sql = "SELECT * FROM ImageItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NULL";
    // There is no ORDER BY, so callers must not rely on the row order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DISPLAY_NAME);
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.MIME_TYPE);
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.WIDTH);
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.HEIGHT);
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.SIZE);
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DATA);
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_ID);
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LATITUDE);
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LONGITUDE);
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      // An empty result gives an empty list, so callers can iterate without a null check.
      final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ImageItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplay_name;
        _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplay_name);
        final String _tmpMime_type;
        _tmpMime_type = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMime_type);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIs_private;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIs_private = _tmp_1 != 0;
        _item.setPrivate(_tmpIs_private);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      // Each call builds a new list; nothing is cached between calls.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoItem> getVisibleVideos() {
    // Private and recycled rows are both excluded. The list is ordered by _id, not by any date
    // column, so an older capture with a higher _id sorts first.
    final String _sql = "SELECT * FROM VideoItem WHERE private == 0 AND recycled == 0 ORDER BY _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, from column names, before the row loop, and
      // every row reuses them. A column added to the table needs an entry here and a
      // matching read in the loop, in every mapper of this class.
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      // The list is sized to the row count up front, so the loop adds without regrowing. A
      // query with no rows returns an empty list, never null.
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpId;
        // The id is read first because it is the constructor argument. All other columns
        // are assigned through setters afterwards.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final VideoItem _item = new VideoItem(_tmpId);
        // Duration and resolution are read only for videos. The rest of the row layout is
        // shared with the image mappers.
        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _item.setResolution(_tmpResolution);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        // The size is carried as an int. Values above 2,147,483,647 bytes, about 2 GiB,
        // cannot be represented in this field.
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        // Any non-zero integer becomes true, not just 1. This keeps the bean flags
        // consistent with the `!= 0` and `== 0` tests in the queries.
        _tmpFavorite = _tmp != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
        // The same non-zero rule applies to private. A row is excluded from the visible
        // lists exactly when this field would be true.
        _tmpIsPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        // Recycled follows the same non-zero rule. A row shows up in getRecycledVideos
        // exactly when this flag would be true.
        _tmpRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoItem> getRecycledVideos() {
    // Recycled means any non-zero value, which mirrors the `recycled == 0` test used by the
    // visible list. Rows are newest by datetaken first. Equal dates fall back to _id, so the
    // order is stable. For example, ids 5 and 9 with the same datetaken come out as 9, then 5.
    final String _sql = "SELECT * FROM VideoItem WHERE recycled != 0 ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final VideoItem _item = new VideoItem(_tmpId);
        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _item.setResolution(_tmpResolution);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void saveFeaturedImages(final List<FeaturedImageItem> newList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful() follows the adapter call, so an exception skips it, while endTransaction() in finally runs on
      // both paths. Nothing returns before the finally block.
      featuredImageUpdateAdapter.handleMultiple(newList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
  * Clears the favorite flag on every VideoItem row whose _id is in ids. IN matches each row
  * once however often its id repeats. For example, ids [3, 3, 7] with both rows present touch 2
  * rows, not 3. A null list fails at ids.size() before any SQL is built.
  */
  @Override
  public int unmarkVideosFavorite(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE VideoItem SET favorite = 0 WHERE _id IN (");
    final int _inputSize = ids.size();
    // The placeholder count must equal the number of values bound in the loop below. Both come
    // from _inputSize, and ids must not change in between.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binding starts at slot 1, because SQLite parameters are 1-based, and moves one slot per
    // element. A null entry keeps its slot, so later ids stay aligned.
    for (Integer _item : ids) {
      // Null entries are routed away from the numeric binding path. A NULL inside IN never
      // equals an _id, so such an entry changes no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    // The call before this try and the one inside it come in a fixed order. endTransaction() in finally
    // runs whether the update returns or throws, while setTransactionSuccessful() is reached only after the update
    // returned.
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ImageItem> getFavoriteImages() {
    // Favorite uses `!= 0` while private and recycled use `== 0`. Any non-zero flag value
    // counts as set, which matches how the mapper turns the integers into booleans. The two
    // literals join with a doubled space, which SQL ignores.
    final String _sql = "SELECT * FROM ImageItem WHERE favorite != 0 "
        + " AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final ImageItem _item = new ImageItem(_tmpId);
        final int _tmpOrientation;
        // Orientation is read only for images. The remaining columns match the video
        // mappers one to one.
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item.setOrientation(_tmpOrientation);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ImageItem findImageByName(final String name) {
    final String _sql = "SELECT * FROM ImageItem WHERE _display_name = ?"
        + " ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null name goes to the other branch. A comparison with = and NULL is never true in SQL,
    // so a NULL parameter would match no row and the method would return null.
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final ImageItem _result;
      // Only the first row is read, and it is the most recent one because of the ORDER BY.
      // Any further matches are ignored.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _result.setOrientation(_tmpOrientation);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _result.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _result.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _result.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _result.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _result.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _result.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _result.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _result.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _result.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _result.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void replaceVideos(final List<? extends VideoItem> newList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same shape as the other writes. setTransactionSuccessful() is reached only when the adapter call returns
      // normally, and endTransaction() always runs afterwards.
      videoInsertAdapter.insert(newList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteImages(final List<? extends ImageItem> newList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter call and setTransactionSuccessful() share one try. A failure in the adapter call skips setTransactionSuccessful(), and
      // endTransaction() still runs in finally.
      imageDeleteAdapter.handleMultiple(newList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
  * Returns only the rows whose _id is in the list. There is no ORDER BY, so the result does not
  * follow the order of ids. Duplicate ids give one row, and ids with no row are skipped. For
  * example, ids [4, 4, 10] where only 4 exists give a one-element list.
  */
  @Override
  public List<VideoItem> getVideosByIds(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM VideoItem WHERE _id IN (");
    final int _inputSize = ids.size();
    // The placeholders and the binding loop both work from the same list. If the list changed
    // between this line and the loop, the slots and values would fall out of step. SQLite also
    // limits how many host parameters one statement may carry, so a very long list can fail.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Only the list values are parameters here, so the count is exactly ids.size(). The loop
    // below must bind that many slots, no more and no fewer.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Parameter slots are 1-based in SQLite, so _argIndex starts at 1 and advances once per
    // element, null or not. This keeps element k in slot k + 1.
    for (Integer _item : ids) {
      // A null element takes the other branch instead of the numeric one. Under SQL rules,
      // `_id IN (NULL)` never matches, so such an entry selects nothing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final VideoItem _item_1 = new VideoItem(_tmpId);
        _item_1.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _item_1.setResolution(_tmpResolution);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfTitle);
        _item_1.setTitle(_tmpName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item_1.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item_1.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item_1.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item_1.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item_1.setSize(_tmpSize);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item_1.setPath(_tmpPath);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item_1.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item_1.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item_1.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item_1.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item_1.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item_1.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item_1.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _item_1.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item_1.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item_1.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item_1.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item_1.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item_1.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item_1.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item_1.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item_1.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item_1.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item_1.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item_1.setDateModified(_tmpDateModified);
        _result.add(_item_1);
      }
      // An empty ids list still runs the statement. The loop binds nothing and the result
      // may simply be empty.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
  * Returns the images in one bucket that are neither private nor recycled. There is no ORDER
  * BY, so callers must not rely on row order. An unknown bucket id gives an empty list.
  */
  @Override
  public List<ImageItem> getImagesByBucket(final int aId) {
    final String sql = "SELECT * FROM ImageItem WHERE bucket_id = ? AND private == 0 AND recycled == 0";
    // The second argument is the number of ? placeholders and must match the binds that
    // follow.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
    // Bind positions start at 1, not 0.
    int _argIndex = 1;
    statement.bindLong(_argIndex, aId);
    // Fails fast when called from within a suspending Room transaction, where a blocking read
    // on this thread is not allowed.
    __db.assertNotSuspendingTransaction();
    // The false argument asks for no in-memory copy. The cursor stays backed by the database
    // and must be closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so the physical column
      // order does not matter. A renamed or dropped column throws here instead of silently
      // filling the wrong field.
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      // The list is sized to the row count up front, so it does not need to grow while it
      // fills.
      final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ImageItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // The id is the only constructor argument. Every other field is filled through
        // setters afterward.
        _item = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        // The _data column fills the item's path.
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        // Flags are stored as integers, and any non-zero value reads as true. So 1 and 2
        // both become true, and only 0 becomes false.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _item.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Close the cursor before releasing the query. Release returns the query to a shared
      // pool, where another call can pick it up and rebind it.
      _cursor.close();
      statement.release();
    }
  }

  /**
  * Counts recycled images whose recycledDate is strictly later than aTime. For example, with
  * aTime 1000 a row recycled at 1000 is not counted but one recycled at 1001 is. The private
  * flag is not checked, so private images in the recycle bin are counted too.
  */
  @Override
  public int countRecycledImagesAfter(final long aTime) {
    final String sql = "SELECT COUNT(*) FROM ImageItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    statement.bindLong(_argIndex, aTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields exactly one row, so the zero branch only covers a cursor that comes
      // back empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  /**
  * Deletes the item through the delete adapter inside its own transaction. The number of
  * affected rows is not returned, so the caller cannot tell whether a row was actually removed.
  */
  @Override
  public void deleteImage(final ImageItem aItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      imageDeleteAdapter.handle(aItem);
      // The transaction is marked successful only after handle returns. If handle throws,
      // endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
  * Binds aId as the only argument of the shared statement and runs it as a single write in its
  * own transaction.
  */
  @Override
  public void markImageFavorite(final int aId) {
    __db.assertNotSuspendingTransaction();
    // The compiled statement is shared between calls. It is released in the finally block,
    // after the transaction ends, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = favoriteImageStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, aId);
    __db.beginTransaction();
    try {
      // The affected row count is ignored, so an id that matches no row passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      favoriteImageStatement.release(_stmt);
    }
  }

  /**
  * Returns every image that is neither private nor recycled, with the highest _id first.
  */
  @Override
  public List<ImageItem> getVisibleImages() {
    final String sql = "SELECT * FROM ImageItem WHERE private == 0 AND recycled == 0 ORDER BY _id DESC";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ImageItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _item.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  /**
  * Returns an observable list of private images, sorted by datetaken from newest to oldest,
  * with the higher _id first when two dates are equal. Unlike the other image reads, this one
  * does not filter on recycled, so private images in the recycle bin are included. The query
  * runs only while the LiveData is observed, and it runs again each time the ImageItem table is
  * invalidated.
  */
  @Override
  public LiveData<List<ImageItem>> observePrivateImages() {
    final String sql = "SELECT * FROM ImageItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC";
    // This query is acquired once and shared by every re-run of the callable below, so call()
    // must not release it. Releasing it there would hand a pooled query back while later runs
    // still use it.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    // Only the ImageItem table is watched, so changes to other tables do not refresh this
    // list. The false argument makes the callable run outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ImageItem"}, false, new Callable<List<ImageItem>>() {
      @Override
      public List<ImageItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
          final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
          final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
          final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
          final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
          final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
          final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
          final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
          final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
          final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
          final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ImageItem _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new ImageItem(_tmpId);
            final int _tmpOrientation;
            _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
            _item.setOrientation(_tmpOrientation);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            _item.setMimeType(_tmpMimeType);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            _item.setWidth(_tmpWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            _item.setHeight(_tmpHeight);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            _item.setPath(_tmpData);
            final int _tmpBucketId;
            _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
            _item.setBucketId(_tmpBucketId);
            final String _tmpBucketDisplayName;
            _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
            _item.setBucketDisplayName(_tmpBucketDisplayName);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final boolean _tmpFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp != 0;
            _item.setFavorite(_tmpFavorite);
            final boolean _tmpPrivate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
            _tmpPrivate = _tmp_1 != 0;
            _item.setPrivate(_tmpPrivate);
            final String _tmpPrivatePath;
            _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
            _item.setPrivatePath(_tmpPrivatePath);
            final boolean _tmpRecycled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
            _tmpRecycled = _tmp_2 != 0;
            _item.setRecycled(_tmpRecycled);
            final long _tmpRecycledDate;
            _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
            _item.setRecycledDate(_tmpRecycledDate);
            final String _tmpRecycleBinPath;
            _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
            _item.setRecycleBinPath(_tmpRecycleBinPath);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpAdmin;
            _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
            _item.setAdmin(_tmpAdmin);
            final String _tmpLocality;
            _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
            _item.setLocality(_tmpLocality);
            final String _tmpThoroughfare;
            _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
            _item.setThoroughfare(_tmpThoroughfare);
            final String _tmpCountryName;
            _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            _item.setCountryName(_tmpCountryName);
            final int _tmpClickTimes;
            _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
            _item.setClickTimes(_tmpClickTimes);
            final long _tmpDatetaken;
            _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
            _item.setDateTaken(_tmpDatetaken);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            _item.setDateAdded(_tmpDateAdded);
            final long _tmpDateModified;
            _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
            _item.setDateModified(_tmpDateModified);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Each run closes only its own cursor. The query stays alive for the next time
          // ImageItem changes.
          _cursor.close();
        }
      }

      // The query is shared by every run of this callable, so it is released only when the callable is collected.
      @Override
      public void finalize() {
        statement.release();
      }
    });
  }

  /**
  * Returns the recycled videos whose _id appears in aIds. Ids with no matching recycled row are
  * left out without error. A repeated id does not repeat its row, and the result order is not
  * defined. An empty list gives an empty result, and aIds itself must not be null.
  */
  @Override
  public List<VideoItem> getRecycledVideosByIds(final List<Integer> aIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM VideoItem WHERE recycled != 0 AND _id IN (");
    final int _inputSize = aIds.size();
    // The query gets one placeholder per id. For example, three ids give "_id IN (?,?,?)". A
    // very long list can exceed SQLite's limit on bound parameters, and then the query fails.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String sql = _stringBuilder.toString();
    // The argument count must equal the placeholder count. The loop below fills indexes 1
    // through the list size in list order.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : aIds) {
      // A null id binds SQL NULL, which never equals any _id. A null entry therefore matches
      // nothing instead of failing.
      if (_item == null) {
        statement.bindNull(_argIndex);
      } else {
        statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoItem _item_1;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // VideoItem takes only the id in its constructor. All other fields, including
        // duration and resolution, are set afterward.
        _item_1 = new VideoItem(_tmpId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        // Duration is read as a long, while width, height and size are read as ints.
        _item_1.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _item_1.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item_1.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item_1.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item_1.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item_1.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item_1.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item_1.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item_1.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item_1.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item_1.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item_1.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item_1.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item_1.setFavorite(_tmpFavorite);
        final boolean _tmpPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpPrivate = _tmp_1 != 0;
        _item_1.setPrivate(_tmpPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item_1.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _item_1.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item_1.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item_1.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item_1.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item_1.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item_1.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item_1.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item_1.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item_1.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _item_1.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item_1.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item_1.setDateModified(_tmpDateModified);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  /**
  * Applies the update adapter inside its own transaction. If the adapter throws, nothing is
  * committed, because setTransactionSuccessful is never reached.
  */
  @Override
  public void saveImage(final ImageItem aItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      imageUpdateAdapter.handle(aItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
  * Uses the same binding rules as getRecycledVideosByIds. Unlike the bucket and all-images
  * reads, it applies no private or recycled filter, so any image whose id is listed is
  * returned, including private and recycled ones.
  */
  @Override
  public List<ImageItem> getImagesByIds(final List<Integer> aIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ImageItem WHERE _id IN (");
    final int _inputSize = aIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : aIds) {
      if (_item == null) {
        statement.bindNull(_argIndex);
      } else {
        statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ImageItem _item_1;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1 = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item_1.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item_1.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item_1.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item_1.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item_1.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item_1.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item_1.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item_1.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item_1.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item_1.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item_1.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item_1.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item_1.setFavorite(_tmpFavorite);
        final boolean _tmpPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpPrivate = _tmp_1 != 0;
        _item_1.setPrivate(_tmpPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item_1.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _item_1.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item_1.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item_1.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item_1.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item_1.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item_1.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item_1.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item_1.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item_1.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _item_1.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item_1.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item_1.setDateModified(_tmpDateModified);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  @Override
  public List<ImageItem> getRecycledImagesByIds(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // "recycled != 0" treats any nonzero flag as recycled. A NULL flag makes the test NULL, so
    // such rows are left out as well.
    _stringBuilder.append(" FROM ImageItem WHERE recycled != 0 AND _id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Each id gets its own placeholder and binding. For example, ids [4, 9, 12] gives "_id IN
    // (?,?,?)" with three arguments bound to indexes 1 to 3. An empty list gives "IN ()", which
    // SQLite accepts, and it matches nothing.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind indexes start at 1, not 0. The counter must match the order in which
    // placeholders were appended.
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null entry is bound as NULL. "_id IN (NULL)" is never true, so a null id adds no row
      // rather than failing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Room throws here if the calling thread is inside a coroutine-based transaction. A blocking
    // query issued there could wait on that transaction's connection.
    __db.assertNotSuspendingTransaction();
    // The cursor is used as returned rather than copied into memory first. No cancellation signal
    // is given, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before the row loop, and are then reused for every
      // row. A renamed or dropped column makes this throw before any item is built.
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      // The list is presized from the row count, so adding rows does not grow the backing array.
      final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ImageItem _item_1;
        final int _tmpId;
        // The id is read first because the ImageItem constructor requires it. Every other field is
        // set afterwards through setters.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1 = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item_1.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item_1.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item_1.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item_1.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item_1.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item_1.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item_1.setSize(_tmpSize);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _item_1.setPath(_tmpUri);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item_1.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item_1.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item_1.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item_1.setLongitude(_tmpLongitude);
        // Boolean flags are stored as integers, and any nonzero value reads as true. Android's
        // SQLite cursor returns 0 for a NULL integer, so a NULL flag becomes false.
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item_1.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item_1.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item_1.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _item_1.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item_1.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item_1.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item_1.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item_1.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item_1.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item_1.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item_1.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item_1.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _item_1.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item_1.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item_1.setDateModified(_tmpDateModified);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and this runs on both return and
      // exception. The released query object goes back to a shared pool and must not be touched
      // afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void replaceImages(final List<? extends ImageItem> images) {
    __db.assertNotSuspendingTransaction();
    // All rows of the list are written in one transaction. If any row throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
    __db.beginTransaction();
    try {
      imageInsertAdapter.insert(images);
      // This marks the transaction for commit and must be the last call in the try block. Any work
      // placed after it would still be committed even if it failed partway.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in every case. It commits only when the transaction was marked
      // successful and rolls back otherwise, so an exception from the adapter still reaches the
      // caller after rollback.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFeaturedImages(final List<FeaturedImageItem> features) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every item in the list is handled inside the one transaction. A failure on any item rolls
      // back the changes already made for earlier items.
      featuredImageDeleteAdapter.handleMultiple(features);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VideoItem> getRecycledVideosBefore(final long beforeTime) {
    // The bound is inclusive, so an item recycled exactly at beforeTime is returned. Sorting on
    // _id after datetaken keeps the order fixed when two items share a datetaken value.
    final String _sql = "SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate <= ? ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, beforeTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      // The list is presized from the cursor's row count. An empty result gives an empty list,
      // never null.
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoItem _item;
        final int _tmpId;
        // The id is read first because the VideoItem constructor takes it. Duration and resolution
        // are specific to videos and come next.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new VideoItem(_tmpId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _item.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _item.setPath(_tmpUri);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _item.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      // The rows are returned in the query's order: newest datetaken first, then highest _id.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ImageItem findImageById(final int id) {
    // _id is matched exactly, so the ORDER BY only settles which row comes first if more than one
    // matched. Only that first row is read.
    final String _sql = "SELECT * FROM ImageItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final ImageItem _result;
      // An empty cursor makes moveToFirst false, and the method returns null instead of throwing.
      // Callers must handle a missing id.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _result.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _result.setPath(_tmpUri);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _result.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _result.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _result.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _result.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _result.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _result.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _result.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _result.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _result.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _result.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
      } else {
        // No row matched, so null is returned rather than an empty item.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void saveFeaturedVideo(final FeaturedVideoItem video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The single item is handled inside its own transaction, so a failure leaves the table
      // unchanged.
      featuredVideoItemUpdateAdapter.handle(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void unmarkVideoFavorite(final int id) {
    __db.assertNotSuspendingTransaction();
    // The prepared statement is shared between calls. It is taken here and handed back in the
    // finally block, so it must not be kept or used after release.
    final SupportSQLiteStatement _stmt = unfavoriteVideoStatement.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction opens. The statement text itself is fixed when the
    // shared statement is created.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The number of affected rows is discarded, so an id with no matching row passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction so that the statement is returned even when the update or
      // the commit throws.
      unfavoriteVideoStatement.release(_stmt);
    }
  }

  @Override
  public void resetImageClickTimes() {
    __db.assertNotSuspendingTransaction();
    // This statement takes no arguments, so nothing is bound between acquire and execute.
    final SupportSQLiteStatement _stmt = clearImageClickTimesStatement.acquire();
    __db.beginTransaction();
    try {
      // The statement runs inside a transaction, so a failure leaves no rows partly changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the shared statement even on failure. Without it, later calls
      // could not reuse the statement.
      clearImageClickTimesStatement.release(_stmt);
    }
  }

  /**
   * This runs the same query as findImageById but takes a long id. The value is bound as a long,
   * so no narrowing happens before SQLite compares it.
   */
  @Override
  public ImageItem findImage(final long id) {
    final String _sql = "SELECT * FROM ImageItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final ImageItem _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _result.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _result.setPath(_tmpUri);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _result.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _result.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _result.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _result.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _result.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _result.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _result.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _result.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _result.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _result.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoItem> getFavoriteVideos() {
    // Only rows with a nonzero favorite flag and both private and recycled exactly 0 are returned.
    // Because "== 0" on NULL is not true, rows with a NULL private or recycled flag are excluded
    // too.
    final String _sql = "SELECT * FROM VideoItem WHERE favorite != 0 AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      // An empty result gives an empty list, never null.
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new VideoItem(_tmpId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _item.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _item.setPath(_tmpUri);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _item.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The video is written through the insertion adapter inside one transaction. endTransaction in
   * finally rolls back if the insert throws.
   */
  @Override
  public void replaceVideo(final VideoItem video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The single video is written in its own transaction. An exception rolls it back and still
      // reaches the caller.
      videoInsertAdapter.insert(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceFeaturedVideo(final FeaturedVideoItem video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The write and its commit are all-or-nothing, the same as the list overload below.
      featuredVideoInsertAdapter.insert(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceFeaturedImage(final FeaturedImageItem image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The single image is written in its own transaction, so a failed write is rolled back
      // before the exception is rethrown.
      featuredImageInsertAdapter.insert(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFeaturedImage(final FeaturedImageItem image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The single item goes through the same adapter as deleteFeaturedImages, but in its own
      // transaction.
      featuredImageDeleteAdapter.handle(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceFeaturedVideos(final List<FeaturedVideoItem> videos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so either every video is stored or none is.
      featuredVideoInsertAdapter.insert(videos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The list is handled as a single transaction, so a failure on one item undoes the whole batch.
   */
  @Override
  public void saveFeaturedVideos(final List<FeaturedVideoItem> videos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item in the list is handled within one transaction, so a failure partway leaves no
      // item changed.
      featuredVideoItemUpdateAdapter.handleMultiple(videos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Passes one VideoItem to the video deletion adapter inside the write bracket. A throw from the
   * adapter skips __db.setTransactionSuccessful() and still reaches __db.endTransaction().
   */
  @Override
  public void deleteVideo(final VideoItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the call inside the try is covered by the finally. Anything moved above __db.beginTransaction() runs
      // outside the bracket.
      videoDeleteAdapter.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets favorite = 1 on every ImageItem whose _id is in ids and returns the int produced by
   * executing the statement. The SQL text depends on ids.size(), so it is rebuilt and compiled on
   * every call rather than kept as a prepared field. A null list throws at ids.size(), before any
   * SQL is built.
   */
  @Override
  public int markImagesFavorite(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Rows already marked favorite are rewritten with the same value, and duplicate ids still
    // touch a row once. For example, ids [5, 5, 9] updates the rows with _id 5 and 9 once each.
    _stringBuilder.append("UPDATE ImageItem SET favorite = 1 WHERE _id IN (");
    final int _inputSize = ids.size();
    // one "?" placeholder per id
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // SQLite bind positions start at 1, not 0. Two ids bind at positions 1 and 2.
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null id is bound as SQL NULL. Since NULL never compares equal in an IN list, that entry
      // matches no row; it does not cause a failure.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item.intValue());
      }
      _argIndex++;
    }
    // Compiling and binding happen before __db.beginTransaction(), so a failure there leaves no bracket open and
    // needs no __db.endTransaction().
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns recycled images whose recycledDate is strictly greater than time, newest datetaken
   * first. The comparison is strict: with time = 1000, a row at recycledDate 1000 is left out and
   * one at 1001 is returned.
   */
  @Override
  public List<ImageItem> getRecycledImagesAfter(final long time) {
    // _id DESC breaks ties between equal datetaken values, so rows with the same datetaken come
    // back in a fixed order.
    final String _sql = "SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC";
    // The 1 matches the single ? placeholder in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    // The cursor and statement are both released in finally, so an exception while mapping rows
    // does not leave them open.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name, before the loop, rather than per row. A column
      // reordering in the table does not affect the mapping.
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      // Sized to the row count so the list does not grow during the loop.
      final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageItem _item;
        final int _tmpId;
        // _id is read first because the ImageItem constructor takes it. Every other column is
        // applied through setters afterwards.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        // The _data column feeds setPath. The field and column names differ here, so renaming one
        // side must keep this pairing.
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        // Any nonzero stored value counts as true, not only 1. The same rule applies to private
        // and recycled below.
        _tmpFavorite = _tmp != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecyclePath;
        _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecyclePath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _item.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Passes the whole list to the video update adapter in one call inside a single bracket. If the
   * call throws partway, __db.setTransactionSuccessful() is not reached for any of the list.
   */
  @Override
  public void saveVideos(final List<? extends VideoItem> videoItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      videoItemUpdateAdapter.handleMultiple(videoItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFeaturedVideos(final List<FeaturedVideoItem> videoItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      featuredVideoDeleteAdapter.handleMultiple(videoItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Counts recycled videos with recycledDate strictly greater than value. Same filter as
   * getRecycledVideosAfter, so for a given value the count equals that list's size.
   */
  @Override
  public int countRecycledVideosSince(final long value) {
    final String _sql = "SELECT COUNT(*) FROM VideoItem WHERE recycled != 0 AND recycledDate > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, value);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even when nothing matches, and then the count is 0. The else
      // branch only covers a cursor with no rows at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Video counterpart of getRecycledImagesAfter: same strict recycledDate filter and the same
   * datetaken DESC, _id DESC ordering.
   */
  @Override
  public List<VideoItem> getRecycledVideosAfter(final long time) {
    final String _sql = "SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // duration and resolution are the only columns here that the image mapping does not read.
      // The rest mirror it name for name.
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // _id must be read before any setter because it is the constructor argument.
        _item = new VideoItem(_tmpId);
        final long _tmpDuration;
        // duration is read as a long while width, height and _size are read as int.
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _item.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecyclePath;
        _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecyclePath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _item.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same single-bracket pattern as saveVideos, using the image update adapter for the whole list.
   */
  @Override
  public void saveImages(final List<? extends ImageItem> imageItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      imageUpdateAdapter.handleMultiple(imageItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Builds the statement once, outside the Callable, and every run of call() reuses it. That is
   * why call() closes only its cursor and leaves the statement open.
   */
  @Override
  public LiveData<List<VideoItem>> observePrivateVideos() {
    // Any nonzero private value is included. Ordering matches the recycled queries: datetaken
    // DESC, then _id DESC as tie-breaker.
    final String _sql = "SELECT * FROM VideoItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // VideoItem is the only table named here, and it is the only one the query reads.
    return __db.getInvalidationTracker().createLiveData(new String[] {"VideoItem"}, false, new Callable<List<VideoItem>>() {
      @Override
      public List<VideoItem> call() throws Exception {
        // Uses __db rather than the __db field directly. call() does not
        // call __db.assertNotSuspendingTransaction() first, unlike the synchronous methods.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
          final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
          final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
          final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
          final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
          final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
          final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
          final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
          final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
          final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
          final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoItem _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new VideoItem(_tmpId);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpResolution;
            _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
            _item.setResolution(_tmpResolution);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            _item.setMimeType(_tmpMimeType);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            _item.setWidth(_tmpWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            _item.setHeight(_tmpHeight);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            _item.setPath(_tmpData);
            final int _tmpBucketId;
            _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
            _item.setBucketId(_tmpBucketId);
            final String _tmpBucketDisplayName;
            _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
            _item.setBucketDisplayName(_tmpBucketDisplayName);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final boolean _tmpFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp != 0;
            _item.setFavorite(_tmpFavorite);
            final boolean _tmpIsPrivate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
            _tmpIsPrivate = _tmp_1 != 0;
            _item.setPrivate(_tmpIsPrivate);
            final String _tmpPrivatePath;
            _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
            _item.setPrivatePath(_tmpPrivatePath);
            final boolean _tmpIsRecycled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
            _tmpIsRecycled = _tmp_2 != 0;
            _item.setRecycled(_tmpIsRecycled);
            final long _tmpRecycledDate;
            _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
            _item.setRecycledDate(_tmpRecycledDate);
            final String _tmpRecyclePath;
            _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecycleBinPath);
            _item.setRecycleBinPath(_tmpRecyclePath);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpAdmin;
            _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
            _item.setAdmin(_tmpAdmin);
            final String _tmpLocality;
            _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
            _item.setLocality(_tmpLocality);
            final String _tmpThoroughfare;
            _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
            _item.setThoroughfare(_tmpThoroughfare);
            final String _tmpCountryName;
            _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            _item.setCountryName(_tmpCountryName);
            final int _tmpClickTimes;
            _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
            _item.setClickTimes(_tmpClickTimes);
            final long _tmpDatetaken;
            _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
            _item.setDateTaken(_tmpDatetaken);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            _item.setDateAdded(_tmpDateAdded);
            final long _tmpDateModified;
            _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
            _item.setDateModified(_tmpDateModified);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor each run matters because call() may run many times against the same
          // statement.
          _cursor.close();
        }
      }

      // the query is released only when the LiveData's callable is collected
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns videos that have a nonzero latitude and a nonzero longitude, a non-null address, and
   * are neither private nor recycled. No ORDER BY, so the row order is not fixed.
   */
  @Override
  public List<VideoItem> getGeotaggedVideosWithAddress() {
    // Both coordinates must be nonzero. A point with latitude 0.0 and longitude 12.5 is excluded
    // just as one at (0.0, 0.0) is. Address must only be non-null, so an empty address string
    // still passes.
    final String _sql = "SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NOT NULL AND private == 0 AND recycled == 0";
    // No ? in this SQL, matching the 0 passed here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new VideoItem(_tmpId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _item.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecyclePath;
        _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecyclePath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _item.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts videos with any nonzero private value, the same filter used by observePrivateVideos.
   */
  @Override
  public int countPrivateVideos() {
    // SQLite matches table names without regard to case, so videoitem names the same table as
    // VideoItem elsewhere in this class.
    final String _sql = "SELECT  COUNT(*) FROM videoitem WHERE private != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always produces one row, so the 0 fallback is only reached if the cursor has no
      // rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Passes a single ImageItem to the image insert adapter inside the write bracket. The method
   * name and the adapter field are the only places that tie this call to ImageItem.
   */
  @Override
  public void replaceImage(final ImageItem i) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      imageInsertAdapter.insert(i);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Counts recycled videos with recycledDate strictly greater than value, with the same filter
   * text as countRecycledVideosSince.
   */
  @Override
  public int countRecycledVideosAfter(final long value) {
    final String _sql = "SELECT COUNT(*) FROM VideoItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, value);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // One row is expected from COUNT(*). Only column 0 is read, so the result depends on the
      // count being the first selected column.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
  * Lists videos opened at least five times, leaving out private and recycled ones. The SQL has
  * no ORDER BY, so callers get no defined order and must sort the list themselves if they need
  * one.
  */
  @Override
  public List<VideoItem> getFrequentlyClickedVideos() {
    // The threshold is inclusive: a video with clickTimes 5 is returned and one with 4 is not.
    // Both flags are tested with == 0, so a row is dropped whenever either flag holds any
    // nonzero value.
    final String _sql = "SELECT * FROM VideoItem WHERE clickTimes >= 5 AND private == 0 AND recycled == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is looked up by name once, before the loop, and then reused for
      // every row. That lookup relies on SELECT * returning columns under exactly these
      // names, so renaming a column means changing these strings too.
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecyclePath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      // The list is sized from the row count before the loop runs. A query that matches
      // nothing returns an empty list, never null.
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoItem _item;
        final int _tmpId;
        // The id is read first because the VideoItem constructor takes it. Every other
        // field is set on the object afterwards.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new VideoItem(_tmpId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _item.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);;
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);;
        // The column _data is stored through setPath. The column and property names differ
        // here, so a search by property name will not find this column.
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketName;
        // bucket_display_name fills bucketName, and datetaken, date_added and
        // date_modified fill the camel-case date setters below. These pairs must stay
        // matched if either side is renamed.
        _tmpBucketName = _cursor.getString(_cursorIndexOfBucketName);
        _item.setBucketName(_tmpBucketName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        // Only a stored 0 reads as false. Any other integer, such as 1 or 2, reads as
        // true, which is the same rule the SQL filters use with != 0 and == 0.
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIsPrivate = _tmp != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpIsRecycled = _tmp_1 != 0;
        _item.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        // Dates are read as long, so values kept in SQLite's 64-bit integers come through
        // without narrowing.
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecyclePath;
        _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecyclePath);
        _item.setRecycleBinPath(_tmpRecyclePath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
  * Lists images that have an address stored, leaving out private and recycled ones. As with the
  * other list queries, the SQL has no ORDER BY, so the row order is not defined.
  */
  @Override
  public List<ImageItem> getImagesWithAddress() {
    // IS NOT NULL is the only test applied to address. Rows whose address is NULL are
    // excluded, and any other stored value passes.
    final String _sql = "SELECT * FROM ImageItem WHERE address IS NOT NULL AND private == 0 AND recycled == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecyclePath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // ImageItem is also built from its id first. Orientation takes the place that
        // duration and resolution fill for videos, and the remaining columns map the same
        // way as in the video queries.
        _item = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);;
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);;
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketName;
        _tmpBucketName = _cursor.getString(_cursorIndexOfBucketName);
        _item.setBucketName(_tmpBucketName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        // The favorite flag follows the same rule as the others: any nonzero value becomes
        // true.
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIsPrivate = _tmp != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpIsRecycled = _tmp_1 != 0;
        _item.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecyclePath;
        _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecyclePath);
        _item.setRecycleBinPath(_tmpRecyclePath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
  * Returns the number of images with the private flag set. Unlike the list queries, this count
  * does not test recycled, so private images that are also recycled are included in the total.
  */
  @Override
  public int countPrivateImages() {
    // COUNT(*) with no GROUP BY always yields exactly one row. When no image matches, that row
    // holds 0.
    final String _sql = "SELECT  COUNT(*) FROM ImageItem WHERE private != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Only column 0 is read, because the query selects that single count value.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        // This fallback gives 0 if the cursor has no row at all. The result then matches
        // what an empty table would return through the count row.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
  * Lists videos that have coordinates but no address. There is no private or recycled filter,
  * so private and recycled videos are returned as well.
  */
  @Override
  public List<VideoItem> getGeotaggedVideosWithoutAddress() {
    // Both coordinates must be nonzero for a video to match. For example, a video at (0.0,
    // 12.5) is treated as having no location and is skipped. A NULL latitude or longitude
    // makes the != test NULL, so that row is skipped too.
    final String _sql = "SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecyclePath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new VideoItem(_tmpId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _item.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);;
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);;
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketName;
        _tmpBucketName = _cursor.getString(_cursorIndexOfBucketName);
        _item.setBucketName(_tmpBucketName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIsPrivate = _tmp != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpIsRecycled = _tmp_1 != 0;
        _item.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecyclePath;
        _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecyclePath);
        _item.setRecycleBinPath(_tmpRecyclePath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
  * Lists every video with both coordinates nonzero, whether or not it has an address. Private
  * and recycled rows are not filtered out here.
  */
  @Override
  public List<VideoItem> getGeotaggedVideos() {
    // This uses the same coordinate test as the query above but drops the address IS NULL
    // condition. Its result is therefore always a superset of that query's result.
    final String _sql = "SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecyclePath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new VideoItem(_tmpId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _item.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);;
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);;
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketName;
        _tmpBucketName = _cursor.getString(_cursorIndexOfBucketName);
        _item.setBucketName(_tmpBucketName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIsPrivate = _tmp != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpIsRecycled = _tmp_1 != 0;
        _item.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecyclePath;
        _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecyclePath);
        _item.setRecycleBinPath(_tmpRecyclePath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void markVideoFavorite(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = favoriteVideoStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      favoriteVideoStatement.release(_stmt);
    }
  }

  /**
  * Returns favorite images as LiveData, leaving out private and recycled ones. The returned
  * value is built by the callable below, which runs the query again each time it is invoked.
  */
  @Override
  public LiveData<List<ImageItem>> observeFavoriteImages() {
    // The order is newest datetaken first. Rows with equal datetaken are sorted by the higher
    // _id first, so the order is fully determined. For example, ids 12 and 7 with the same
    // datetaken come back as 12 first, then 7.
    final String _sql = "SELECT * FROM ImageItem WHERE favorite != 0 AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the table name ImageItem is passed with the callable. Changes to other tables
    // therefore have no link to this query through that array.
    return __db.getInvalidationTracker().createLiveData(new String[] {"ImageItem"}, false, new Callable<List<ImageItem>>() {
      @Override
      public List<ImageItem> call() throws Exception {
        // Each run opens a new cursor over the same statement object. That is why the
        // statement has to outlive any single call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
          final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
          final int _cursorIndexOfBucketName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
          final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
          final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
          final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
          final int _cursorIndexOfRecyclePath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
          final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
          final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
          final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
          final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ImageItem _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new ImageItem(_tmpId);
            final int _tmpOrientation;
            _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
            _item.setOrientation(_tmpOrientation);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            _item.setMimeType(_tmpMimeType);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            _item.setWidth(_tmpWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            _item.setHeight(_tmpHeight);;
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _item.setSize(_tmpSize);;
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            _item.setPath(_tmpData);
            final int _tmpBucketId;
            _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
            _item.setBucketId(_tmpBucketId);
            final String _tmpBucketName;
            _tmpBucketName = _cursor.getString(_cursorIndexOfBucketName);
            _item.setBucketName(_tmpBucketName);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final boolean _tmpFavorite;
            _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
            _item.setFavorite(_tmpFavorite);
            final boolean _tmpIsPrivate;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPrivate);
            _tmpIsPrivate = _tmp != 0;
            _item.setPrivate(_tmpIsPrivate);
            final String _tmpPrivatePath;
            _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
            _item.setPrivatePath(_tmpPrivatePath);
            final boolean _tmpIsRecycled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRecycled);
            _tmpIsRecycled = _tmp_1 != 0;
            _item.setRecycled(_tmpIsRecycled);
            final long _tmpRecycledDate;
            _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
            _item.setRecycledDate(_tmpRecycledDate);
            final String _tmpRecyclePath;
            _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecyclePath);
            _item.setRecycleBinPath(_tmpRecyclePath);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpAdmin;
            _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
            _item.setAdmin(_tmpAdmin);
            final String _tmpLocality;
            _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
            _item.setLocality(_tmpLocality);
            final String _tmpThoroughfare;
            _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
            _item.setThoroughfare(_tmpThoroughfare);
            final String _tmpCountryName;
            _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            _item.setCountryName(_tmpCountryName);
            final int _tmpClickTimes;
            _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
            _item.setClickTimes(_tmpClickTimes);
            final long _tmpDateTaken;
            _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
            _item.setDateTaken(_tmpDateTaken);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            _item.setDateAdded(_tmpDateAdded);
            final long _tmpDateModified;
            _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
            _item.setDateModified(_tmpDateModified);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run. The statement stays open so that
          // later runs of call() can reuse it.
          _cursor.close();
        }
      }

      // The query is released only when the observing callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteFeaturedVideo(final FeaturedVideoItem video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      featuredVideoDeleteAdapter.handle(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveVideo(final VideoItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      videoItemUpdateAdapter.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVideos(final List<? extends VideoItem> videos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      videoDeleteAdapter.handleMultiple(videos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveFeaturedImage(final FeaturedImageItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      featuredImageUpdateAdapter.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every image that has been clicked often enough and is neither hidden as private nor in
   * the recycle bin. Each row becomes one ImageItem.
   */
  @Override
  public List<ImageItem> getFrequentlyClickedImages() {
    // The threshold is inclusive, so an image clicked exactly 5 times is returned and one clicked
    // 4 times is not. The "== 0" tests leave out private and recycled rows. They also leave out
    // rows where either flag is NULL, because a NULL comparison is not true in SQL. The query has
    // no ORDER BY, so callers must not rely on the order of the list.
    final String _sql = "SELECT * FROM ImageItem WHERE clickTimes >= 5 AND private == 0 AND recycled == 0";
    // The second argument is the number of bound parameters. It must equal the count of "?"
    // placeholders in _sql, which is zero here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is looked up by name once, before the loop, rather than per row.
      // Because the query is SELECT *, this keeps the mapping correct even if the table's column
      // order changes, as long as each named column still exists.
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      // The list is sized from the row count, so filling it never regrows the array. When no row
      // matches, the loop does not run and an empty list is returned, never null.
      final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // _id is read before anything else because the item's constructor takes it. All other
        // fields are set through setters afterwards, so their order does not matter.
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final ImageItem _item = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        // Coordinates are read as doubles, so no precision is lost on the way into the item.
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        // Flags are stored as integers and turned into booleans with "!= 0", so any nonzero value,
        // not just 1, reads as true. For example, a stored 2 maps to favorite = true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _item.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpIsRecycled);
        // Time values are read as longs, not ints, so they keep their full stored width.
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block runs on every path, including when a read or setter throws. That way the
      // cursor is closed even if mapping fails halfway, and the statement call after it is reached
      // as well.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every featured image that is neither private nor recycled, one FeaturedImageItem per
   * row.
   */
  @Override
  public List<FeaturedImageItem> getVisibleFeaturedImages() {
    // This uses the same private and recycled filter as the frequently-clicked query, but with no
    // click threshold. The same NULL rule applies: a row whose flag is NULL is not returned. There
    // is no ORDER BY, so the order of the list is whatever SQLite yields.
    final String _sql = "SELECT * FROM FeaturedImageItem WHERE private == 0 AND recycled == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // featuredYear is the one column here that ImageItem rows do not carry. The rest of the
      // lookups match the image mapping column for column.
      final int _cursorIndexOfFeaturedYear = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredYear");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      // The list is presized the same way; an empty table or no visible row gives an empty list.
      final List<FeaturedImageItem> _result = new ArrayList<FeaturedImageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final FeaturedImageItem _item = new FeaturedImageItem(_tmpId);
        final String _tmpFeaturedYear;
        // featuredYear is read as text, not as a number, so whatever string was stored is passed
        // to the item unchanged.
        _tmpFeaturedYear = _cursor.getString(_cursorIndexOfFeaturedYear);
        _item.setFeaturedYear(_tmpFeaturedYear);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _item.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one featured video by _id and returns null when no row has that id. The int id is
   * widened to long when bound.
   */
  @Override
  public FeaturedVideoItem findFeaturedVideo(final int id) {
    // _id is compared with "=", so at most the rows carrying that exact id are candidates.
    final String _sql = "SELECT * FROM FeaturedVideoItem WHERE _id = ?";
    // One "?" placeholder in the SQL means one argument here; adding a condition with another
    // placeholder means raising this count and binding it too.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite parameter positions start at 1, not 0, so the first placeholder is bound at index 1.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFeaturedYear = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredYear");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final FeaturedVideoItem _result;
      // Only the first row is mapped. Any further rows that match the same _id are ignored, and
      // when nothing matches the result is null rather than an exception, so callers must check
      // for null.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new FeaturedVideoItem(_tmpId);
        final String _tmpFeaturedYear;
        _tmpFeaturedYear = _cursor.getString(_cursorIndexOfFeaturedYear);
        _result.setFeaturedYear(_tmpFeaturedYear);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _result.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _result.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _result.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _result.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _result.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _result.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _result.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _result.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _result.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _result.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _result.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
      } else {
        // No matching row gives null here; the caller has to handle the missing case.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one video by display name and returns the single best match described below, or null
   * when none matches.
   */
  @Override
  public VideoItem findVideoByName(final String name) {
    // When several videos share a display name, the ORDER BY picks which one is returned: the
    // latest datetaken wins, and on a tie the higher _id wins. For example, rows with datetaken
    // 100 and 200 return the 200 row; two rows both at 200 with _id 7 and 9 return row 9. Removing
    // the ORDER BY would leave the choice to SQLite.
    final String _sql = "SELECT * FROM VideoItem WHERE _display_name = ? ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as SQL NULL, and in SQLite "_display_name = NULL" is never true, so a
    // null name finds no row and the method returns null. Looking up rows with a null display name
    // would need "IS NULL" in the query instead.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A video row has duration and resolution in addition to the image columns, and has no
      // featuredYear, unlike FeaturedVideoItem.
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final VideoItem _result;
      // As in the featured lookups, only the first row in the chosen order is mapped.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new VideoItem(_tmpId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _result.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _result.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _result.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _result.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _result.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _result.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _result.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _result.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _result.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _result.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _result.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
      } else {
        // An empty result, including the null-name case, ends here with null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This runs the same SQL as findFeaturedVideo and maps the same columns; it differs only in
   * taking a long id. Both bind the id with bindLong. A change to one query or mapping has to be
   * made in both to keep them returning the same item.
   */
  @Override
  public FeaturedVideoItem findFeaturedVideo(final long id) {
    final String _sql = "SELECT * FROM FeaturedVideoItem WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFeaturedYear = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredYear");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final FeaturedVideoItem _result;
      // Same single-row rule as above: the first row is used, and no row yields null.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new FeaturedVideoItem(_tmpId);
        final String _tmpFeaturedYear;
        _tmpFeaturedYear = _cursor.getString(_cursorIndexOfFeaturedYear);
        _result.setFeaturedYear(_tmpFeaturedYear);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _result.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _result.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _result.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _result.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _result.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _result.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _result.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _result.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _result.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _result.setClickTimes(_tmpClickTimes);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _result.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FeaturedVideoItem> getVisibleFeaturedVideos() {
    // Only rows with both private and recycled equal to 0 are returned. There is no ORDER BY, so
    // callers must not rely on the order of the list.
    final String _sql = "SELECT * FROM FeaturedVideoItem  WHERE private == 0 AND recycled == 0";
    // The 0 is the number of bind arguments. It must match the count of ? in _sql, and this query
    // has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws when the current thread holds a suspending transaction. This blocking read must be
    // called outside such transactions.
    __db.assertNotSuspendingTransaction();
    // The cursor is used directly, not copied into memory (false), and the query cannot be
    // cancelled (null signal).
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved once, before the row loop. getColumnIndexOrThrow throws if a column
      // is absent, so a renamed or dropped column fails here before any item is built.
      final int _cursorIndexOfFeaturedYear = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredYear");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      // getCount sizes the list up front. An empty result gives an empty list, never null.
      final List<FeaturedVideoItem> _result = new ArrayList<FeaturedVideoItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FeaturedVideoItem _item;
        // Only _id goes through the constructor; every other column is applied with a setter.
        _item = new FeaturedVideoItem(_cursor.getInt(_cursorIndexOfId));
        final String _tmpFeaturedYear;
        // getString returns null for a SQL NULL, so nullable text columns reach the setters as
        // null. The numeric getters below read NULL as 0.
        _tmpFeaturedYear = _cursor.getString(_cursorIndexOfFeaturedYear);
        _item.setFeaturedYear(_tmpFeaturedYear);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _item.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _item.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        // The _data column feeds the path property; the names differ.
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        // bucket_display_name is stored as the bucket name.
        _item.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        // Flags are stored as integers, and any nonzero value reads as true. For example, 2 and 1
        // both give true and 0 gives false. The same rule applies to private and recycled.
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _item.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        _tmpIsPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        _tmpIsRecycled = _cursor.getInt(_cursorIndexOfIsRecycled) != 0;
        _item.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _item.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _item.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _item.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _item.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _item.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpDateModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released. After release the statement returns
      // to the shared pool and must not be touched again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The returned LiveData runs the query lazily, only while it is observed. It emits a fresh list
   * after each change to ImageItem.
   */
  @Override
  public LiveData<List<ImageItem>> observeAllImages() {
    // Newest first by datetaken. _id DESC breaks ties, so items with equal timestamps keep a
    // stable order between refreshes. There is no WHERE clause, so private and recycled images are
    // included.
    final String _sql = "SELECT * FROM ImageItem ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns whenever the ImageItem table is invalidated while the LiveData has an
    // active observer. Writes to any other table do not trigger a refresh, so add a table name
    // here if the query ever joins one. The false argument means each run is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ImageItem"}, false, new Callable<List<ImageItem>>() {
      @Override
      public List<ImageItem> call() throws Exception {
        // The query runs inside the callable, off the caller's thread, so each refresh reads the
        // current rows. The assertNotSuspendingTransaction check the blocking methods make is not
        // done on this path.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
          final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
          final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
          final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
          final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
          final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
          final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
          final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
          final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
          final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
          // Sized from getCount. An empty table produces an empty list, which is emitted to
          // observers rather than null.
          final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ImageItem _item;
            // The image id goes through the constructor, as in the other mappers. The orientation
            // column is specific to images.
            _item = new ImageItem(_cursor.getInt(_cursorIndexOfId));
            final int _tmpOrientation;
            // A NULL orientation reads as 0.
            _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
            _item.setOrientation(_tmpOrientation);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            _item.setMimeType(_tmpMimeType);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            _item.setWidth(_tmpWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            _item.setHeight(_tmpHeight);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            _item.setPath(_tmpData);
            final int _tmpBucketId;
            _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
            _item.setBucketId(_tmpBucketId);
            final String _tmpBucketDisplayName;
            _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
            _item.setBucketName(_tmpBucketDisplayName);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final boolean _tmpIsFavorite;
            _tmpIsFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
            _item.setFavorite(_tmpIsFavorite);
            final boolean _tmpIsPrivate;
            _tmpIsPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
            _item.setPrivate(_tmpIsPrivate);
            final String _tmpPrivatePath;
            _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
            _item.setPrivatePath(_tmpPrivatePath);
            final boolean _tmpIsRecycled;
            _tmpIsRecycled = _cursor.getInt(_cursorIndexOfIsRecycled) != 0;
            _item.setRecycled(_tmpIsRecycled);
            final long _tmpRecycledDate;
            _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
            _item.setRecycledDate(_tmpRecycledDate);
            final String _tmpRecycleBinPath;
            _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
            _item.setRecycleBinPath(_tmpRecycleBinPath);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpAdmin;
            _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
            _item.setAdmin(_tmpAdmin);
            final String _tmpLocality;
            _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
            _item.setLocality(_tmpLocality);
            final String _tmpThoroughfare;
            _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
            _item.setThoroughfare(_tmpThoroughfare);
            final String _tmpCountryName;
            _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            _item.setCountryName(_tmpCountryName);
            final int _tmpClickTimes;
            _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
            _item.setClickTimes(_tmpClickTimes);
            final long _tmpDatetaken;
            _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
            _item.setDateTaken(_tmpDatetaken);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            _item.setDateAdded(_tmpDateAdded);
            final long _tmpDateModified;
            _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
            _item.setDateModified(_tmpDateModified);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. _statement must stay bound and unreleased because the
          // same object serves every later refresh of this LiveData.
          _cursor.close();
        }
      }

      // The query is reused on every refresh, so it is released only when the callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts recycled images whose recycledDate is later than the given time. Returns 0 when none
   * match.
   */
  @Override
  public int countRecycledImagesSince(long currentTime) {
    // Any nonzero recycled flag counts. The date test is strict: with currentTime 1000, a row with
    // recycledDate 1000 is not counted and one with 1001 is.
    final String _sql = "SELECT COUNT(*) FROM ImageItem WHERE recycled != 0 AND recycledDate > ?";
    // Sized for the single ? in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind indices are 1-based and must match the ? positions in _sql.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTime);
    // Same rule as the other blocking reads: this throws inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row. The else branch is a fallback that returns 0 if
      // the cursor is empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All items are inserted inside one transaction. If any insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls back every row from this call, so a partial list is never
   * stored. An empty list commits nothing.
   */
  @Override
  public void replaceFeaturedImages(List<FeaturedImageItem> items) {
    // Checked before beginTransaction, so a call from a suspending transaction fails before any
    // write starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Conflict handling is decided by the insertion adapter, not by this method.
      featuredImageInsertAdapter.insert(items);
      // This must stay the last statement in the try block. Anything that throws after it would
      // still let endTransaction commit.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs on every path, so the transaction is never left open. It commits only
      // when marked successful above, otherwise it rolls back.
      __db.endTransaction();
    }
  }

  /**
   * Looks up one video by _id and returns null when no row matches. The id is widened to long for
   * binding, so this behaves like the long overload.
   */
  @Override
  public VideoItem findVideo(int id) {
    // Only the first row is read. The ORDER BY decides which row wins if more than one matches the
    // id.
    final String _sql = "SELECT * FROM VideoItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final VideoItem _result;
      // moveToFirst is false on an empty result, and the method then returns null. Callers must
      // handle a missing video.
      if (_cursor.moveToFirst()) {
        _result = new VideoItem(_cursor.getInt(_cursorIndexOfId));
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _result.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _result.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        _tmpIsPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
        _result.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        _tmpIsRecycled = _cursor.getInt(_cursorIndexOfIsRecycled) != 0;
        _result.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _result.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _result.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _result.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _result.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _result.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _result.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _result.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one featured image by _id and returns null when no row matches.
   */
  @Override
  public FeaturedImageItem findFeaturedImage(long id) {
    // No ORDER BY is given, so if several rows share an _id, which one is returned is unspecified.
    final String _sql = "SELECT * FROM FeaturedImageItem WHERE _id = ?";
    // Sized for the single ? in the query. The id is bound as a long.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFeaturedYear = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredYear");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final FeaturedImageItem _result;
      // Only the first row is mapped; any further matching rows are ignored.
      if (_cursor.moveToFirst()) {
        _result = new FeaturedImageItem(_cursor.getInt(_cursorIndexOfId));
        final String _tmpFeaturedYear;
        _tmpFeaturedYear = _cursor.getString(_cursorIndexOfFeaturedYear);
        _result.setFeaturedYear(_tmpFeaturedYear);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _result.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _result.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        _tmpIsPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
        _result.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        _tmpIsRecycled = _cursor.getInt(_cursorIndexOfIsRecycled) != 0;
        _result.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _result.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _result.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _result.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _result.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _result.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _result.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _result.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Overload of the int lookup with the same query and mapping. A call with an int argument binds
   * to the int version, and a long argument binds here.
   */
  @Override
  public VideoItem findVideo(long id) {
    final String _sql = "SELECT * FROM VideoItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final VideoItem _result;
      if (_cursor.moveToFirst()) {
        // The item is built only when a row exists, otherwise the method returns null.
        _result = new VideoItem(_cursor.getInt(_cursorIndexOfId));
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _result.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _result.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        _tmpIsPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
        _result.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        _tmpIsRecycled = _cursor.getInt(_cursorIndexOfIsRecycled) != 0;
        _result.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _result.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _result.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _result.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _result.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _result.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _result.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _result.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
