package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.fenvaro.videostore.po.Video

/**
 * 视频信息数据访问接口
 */
@Dao
interface VideoDao {

    /**
     * 介绍：
     * 插入视频信息
     *
     * @param video 视频信息实体
     */
    @Insert
    suspend fun insertVideo(video: Video)

    /**
     * 更新视频信息
     *
     * @param video 视频信息实体
     * @return 更新的行数
     */
    @Update
    suspend fun updateVideo(video: Video): Int

    /**
     * 介绍：
     * 批量更新视频信息
     *
     * @param videoList 视频信息实体集合
     */
    @Update
    suspend fun updateVideos(videoList: Collection<Video>)

    /**
     * 更新视频上次播放的时间
     *
     * @param id 视频的唯一 ID
     * @param playTimeMs 上次播放的时间（单位：毫秒）
     */
    @Query("UPDATE video SET last_watch_time = :playTimeMs WHERE video_id = :id")
    suspend fun updatePlayTime(id: Long, playTimeMs: Long)

    /**
     * 删除视频信息
     *
     * @param video 视频信息实体
     * @return 删除的行数
     */
    @Delete
    suspend fun deleteVideo(video: Video): Int

    /**
     * 根据目录路径删除视频信息
     *
     * @param folderPath 目录路径
     * @return 删除的行数
     */
    @Query("DELETE FROM video WHERE folder_path = :folderPath")
    suspend fun deleteVideosInFolder(folderPath: String): Int

    /**
     * 根据目录路径查询视频信息
     *
     * @param folderPath 目录路径
     * @return 符合条件的视频信息实体集合
     */
    @Query("SELECT * FROM video WHERE folder_path = :folderPath")
    suspend fun findByFolderPath(folderPath: String): List<Video>

    /**
     * 查询所有的视频信息
     *
     * @return 所有的视频信息实体集合
     */
    @Query("SELECT * FROM video")
    suspend fun getAllVideos(): List<Video>

    /**
     * 根据URI查询视频信息
     *
     * @param uriString URI字符串
     * @return 对应的视频信息实体
     */
    @Query("SELECT * FROM video WHERE uri = :uriString")
    fun findByUri(uriString: String): LiveData<Video>

    /**
     * 更新视频信息
     *
     * @param id 视频的唯一 ID
     * @param title 视频的标题
     * @param displayName 视频的显示名称
     * @param path 视频的路径
     * @return 更新的行数
     */
    @Query("UPDATE video SET title = :title, display_name = :displayName, path = :path WHERE video_id = :id")
    suspend fun updateVideoInfo(id: Long, title: String, displayName: String, path: String): Int

    /**
     * 更新视频的元数据
     *
     * @param id Video ID
     * @param duration Duration
     * @param width Width
     * @param height Height
     * @param thumbnail Thumbnail
     * @return 更新的行数
     */
    @Query("UPDATE video SET duration = :duration, width = :width, height = :height, thumbnail = :thumbnail WHERE video_id = :id")
    suspend fun updateVideoMetadata(id: Long, duration: Long, width: Int, height: Int, thumbnail: String): Int

    /**
     * 根据查询语句观察视频信息变化
     *
     * @param query SQL 查询语句
     * @return 符合条件的视频信息实体集合
     */
    @RawQuery(observedEntities = [Video::class])
    fun observeVideoSnapshot(query: SupportSQLiteQuery): LiveData<List<Video>>

    /**
     * 根据查询语句观察视频信息变化
     *
     * @param query 查询语句
     * @return 符合条件的视频信息实体集合
     */
    @RawQuery(observedEntities = [Video::class])
    fun observeVideosByQuery(query: SupportSQLiteQuery): LiveData<List<Video>>

    /**
     * 根据查询语句观察过滤后的视频信息变化
     *
     * @param query 查询语句
     * @return 符合条件的视频信息实体集合
     */
    @RawQuery(observedEntities = [Video::class])
    fun observeFilteredVideos(query: SupportSQLiteQuery): LiveData<List<Video>>

    /**
     * 根据查询语句观察排序后的视频信息变化
     *
     * @param query 查询语句
     * @return 符合条件的视频信息实体集合
     */
    @RawQuery(observedEntities = [Video::class])
    fun observeSortedVideos(query: SupportSQLiteQuery): LiveData<List<Video>>

}
