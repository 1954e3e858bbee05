/*
 * Replaces Geocoder.getFromLocation under Robolectric with a lookup in a list shared by all
 * instances: an address matches when both its coordinates lie within 0.01 degrees of the asked
 * point, and at most maxResults matches come back in list order.
 */
package com.fenvaro.photos.gallery.data

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import kotlin.math.abs

/**
 * Test geocoder: every Geocoder answers with the known places near the asked point.
 */
@Implements(Geocoder::class)
class ShadowPlaceGeocoder {
    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        places.filter { abs(it.latitude - latitude) < 0.01 && abs(it.longitude - longitude) < 0.01 }.take(maxResults)

    companion object {
        val places = mutableListOf<Address>()
    }
}
