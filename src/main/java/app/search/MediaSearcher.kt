/*
 * Builds searchable media groups from in-memory image and video lists and from address-bearing
 * media read through the DAO. The constructor merges and sorts the two lists once; getGroups and
 * search regroup that sorted list on every call, by day and optionally by month. search also
 * groups DAO media by place, keeps date groups whose title or subtitle contains the text
 * case-sensitively and place groups whose address fields contain it ignoring case, then sorts the
 * combined result with MediaGroup's natural ordering.
 */
package app.search

import app.gallery.data.dao.MediaDao
import app.media.util.LogHelper
import app.media.query.MediaGroup
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

class MediaSearcher(
    mImageItems: List<ImageItem>,
    mVideoItems: List<VideoItem>,
    mAppMediaDao: MediaDao
) {

    /**
     * Filled and sorted once in init; buildGroups only reads it, so groups are created in this
     * comparator's order.
     */
    private val mediaItems: MutableList<MediaItem> = mutableListOf()
    private val mediaDao = mAppMediaDao

    init {
        mediaItems.addAll(mImageItems)
        mediaItems.addAll(mVideoItems)
        mediaItems.sortWith(MediaItem.groupComparator())
    }

    // Groups all media that carry an address by their comma-joined address parts.
    private fun loadAddressGroups(keyword: String) : MutableList<MediaGroup> {
        val tempGroups = mutableListOf<MediaGroup>()
        // Reads address-bearing media from the DAO on each call instead of the constructor lists,
        // so place results follow the database at search time.
        val images = mediaDao.getImagesWithAddress()
        val videos = mediaDao.getGeotaggedVideosWithAddress()
        val medias = mutableListOf<MediaItem>()
        medias.addAll(images)
        medias.addAll(videos)
        val map = HashMap<String, MediaGroup>()
        medias.forEach { media ->
            val address = media.mAddress
            if (address != null) {
                // The key joins district, city, province and country with ", " and skips null
                // parts: district Soho, city London, no province and country UK give "Soho,
                // London, UK", while a missing district makes the key start with ", ".
                val addressBud = StringBuilder()
                media.mDistrict?.let {
                    addressBud.append(it)
                }
                media.mCity?.let {
                    addressBud.append(", $it")
                }
                media.mProvince?.let {
                    addressBud.append(", $it")
                }
                media.mCountry?.let {
                    addressBud.append(", $it")
                }
                val addressName = addressBud.toString()
                val group = map[addressName]
                // A new group starts at count 0 and then counts its first item, so count stays
                // equal to the size of items.
                if (group == null) {
                    val addGroup = MediaGroup(
                        null,
                        null,
                        0,
                        mutableListOf(),
                        addressName,
                        null,
                        null,
                        null,
                        null,
                        addressName,
                        keyword
                    )
                    addGroup.items.add(media)
                    addGroup.count = addGroup.count + 1
                    map[addressName] = addGroup
                } else {
                    group.items.add(media)
                    group.count = group.count + 1
                }
            }
        }
        // HashMap iteration order is unspecified, so these groups have no particular order until
        // search sorts them.
        for (key in map.keys) {
            val group = map[key]
            if (group != null) {
                tempGroups.add(group)
            }
        }
        return tempGroups
    }

    // Groups the media by day and, when asked for, additionally by month.
    private fun buildGroups(
        needMonthData: Boolean = true,
        keyword: String = ""
    ): MutableList<MediaGroup> {
        val start = System.currentTimeMillis()
        val tempItems = mutableListOf<MediaGroup>()
        val tempDateGroups = mutableMapOf<String, MediaGroup>()
        val tempMonthGroups = mutableMapOf<String, MediaGroup>()
        for (i in mediaItems.indices) {
            val mediaItem = mediaItems[i]
            val day = mediaItem.mDay
            // Media without a day string are left out of both day and month groups.
            if (day == null) continue
            val dateGroup = tempDateGroups[day]
            if (dateGroup == null) {
                // A group is appended when its key is first seen, so day and month groups come out
                // interleaved in the order of mediaItems.
                val group = MediaGroup(
                    day,
                    null,
                    1,
                    mutableListOf(mediaItem),
                    null,
                    null,
                    null,
                    null,
                    null,
                    day,
                    keyword
                )
                tempItems.add(group)
                tempDateGroups[day] = group
            } else {
                dateGroup.items.add(mediaItem)
                dateGroup.count = dateGroup.count + 1
            }
            if (needMonthData) {
                val month = mediaItem.mMonth
                // Media with a day but no month still join their day group; continue only skips
                // the month step.
                if (month == null) continue
                val monthGroup = tempMonthGroups[month]
                if (monthGroup == null) {
                    // A month group also carries the day of the item that opened it.
                    val group = MediaGroup(
                        day,
                        month,
                        1,
                        mutableListOf(mediaItem),
                        null,
                        null,
                        null,
                        null,
                        null,
                        month,
                        keyword
                    )
                    tempItems.add(group)
                    tempMonthGroups[month] = group
                } else {
                    monthGroup.items.add(mediaItem)
                    monthGroup.count = monthGroup.count + 1
                }
            }
        }
        val end = System.currentTimeMillis()
        LogHelper.log("ProcessTimer", "SearchProcessor ---> ${end - start}")
        return tempItems
    }

    fun getGroups(): MutableList<MediaGroup> {
        // Day groups only; month groups are built only for search.
        return buildGroups(false)
    }

    fun search(searchText: String): MutableList<MediaGroup> {
        val tempGroups = mutableListOf<MediaGroup>()
        val groups = buildGroups(true, searchText)
        // An empty searchText matches every group with a non-null title or subtitle here and every
        // place group with a non-null address field below, since every string contains the empty
        // string.
        groups.forEach { item ->
            if (item.title?.contains(searchText) == true ||
                item.subtitle?.contains(searchText) == true
            ) {
                tempGroups.add(item)
            }
        }
        val addressGroups = loadAddressGroups(searchText)
        addressGroups.forEach { item ->
            if (item.address?.contains(searchText, true) == true
                || item.city?.contains(searchText, true) == true
                || item.province?.contains(searchText, true) == true
                || item.country?.contains(searchText, true) == true
                || item.district?.contains(searchText, true) == true) {
                tempGroups.add(item)
            }
        }
        tempGroups.sort()
        return tempGroups
    }
}
