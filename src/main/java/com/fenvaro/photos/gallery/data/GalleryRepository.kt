package com.fenvaro.photos.gallery.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import la.a_2
import pu.c_2

class GalleryRepository private constructor(private val context: Context) {

    companion object {
        private var instance: GalleryRepository? = null

        /**
         * Double-checked lock: the inner null check stops two callers that both passed the outer
         * check from each creating an instance. Only the first context passed is kept.
         */
        suspend fun get(context: Context): GalleryRepository = withContext(Dispatchers.IO) {
            if (instance == null) {
                synchronized(GalleryRepository::class.java) {
                    if (instance == null) {
                        instance = GalleryRepository(context)
                    }
                }
            }
            instance!!
        }
    }

    /**
     * Posts a change event whenever the data changes.
     */
    class EventChangeListener : ChangeListener {
        override fun onDataChanged(cleanCache: Boolean) {
            c_2.f().q(a_2(cleanCache))
        }
    }
}
