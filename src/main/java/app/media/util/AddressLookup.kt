/*
 * Reverse-geocodes a latitude and longitude into the first Address the platform Geocoder returns,
 * or null.
 */
package app.media.util

import android.content.Context
import android.location.Address
import android.location.Geocoder

import java.io.IOException

object AddressLookup {

    fun findAddress(context: Context, latitude: Double, longitude: Double): Address? {
        var matches: List<Address>? = null
        // Geocoder I/O errors and invalid coordinates are only logged, so they end up as a null
        // result.
        try {
            matches = Geocoder(context).getFromLocation(latitude, longitude, 1)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        if (matches != null && matches.isNotEmpty()) {
            val address = matches[0]
            return address
        }

        return null
    }

}
