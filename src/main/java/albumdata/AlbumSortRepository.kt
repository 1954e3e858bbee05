/*
 * One process-wide LiveData whose value is null until something sets it.
 */
package albumdata

import androidx.lifecycle.MutableLiveData
import sorting.AlbumSortOrder

/** The album sort the user chose last; album lists reload when it changes. */
object AlbumSortRepository {
    val sortLiveData = MutableLiveData<AlbumSortOrder?>()
}
