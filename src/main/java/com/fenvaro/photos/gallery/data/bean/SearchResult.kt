/*
 * Groups MediaItem entries under a count with optional date, place, label and search-text strings.
 * Instances sort by count, can produce highlighted display text, and pass through a Parcel.
 * Parcelling writes eleven fields in a fixed order that the Parcel constructor reads back.
 */
package com.fenvaro.photos.gallery.data.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

data class SearchResult(
    var mYear: String? =null,
    var mMonth: String? =null,
    var mCount: Int =0,
    val mList: MutableList<MediaItem> =mutableListOf(),
    var mAddress: String? =null,
    var mAdmin: String? =null,
    var mLocality: String? =null,
    var mThoroughfare: String? =null,
    var mCountryName: String? =null,
    var mTitle: String? =null,
    var mSearchText: String? =null,
    var mLabel: String? =null
):Comparable<SearchResult>,Parcelable {
    /**
     * The platform looks up this companion under the name CREATOR to rebuild instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SearchResult> {
        override fun createFromParcel(source: Parcel): SearchResult {
            return SearchResult(source)
        }

        override fun newArray(size: Int): Array<SearchResult?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns null when all four display fields are null, or when the search text is null or not
     * found (case is ignored). Only the first match is colored: for "Paris, France" and search
     * "fr", the span covers indices 7 to 9. An empty search text matches at index 0 and gives a
     * zero-length span.
     */
    fun highlight(heightLightColor:Int): SpannableString? {
        val showText = this.mAddress ?:this.mMonth ?:this.mYear ?:this.mLabel ?: return null
        val mSearchText=this.mSearchText
        if(mSearchText!=null&&showText.contains(mSearchText,true)) {
            val spannable = SpannableString(showText)
            spannable.setSpan(ForegroundColorSpan(heightLightColor),
                showText.indexOf(mSearchText,0,true),
                showText.indexOf(mSearchText,0,true) + mSearchText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannable
        }
        return null
    }

    override fun compareTo(other: SearchResult): Int {
        // The arguments are swapped so that larger counts sort first. For counts 5 and 3, this
        // returns 3.compareTo(5), which is negative, so the 5 comes first.
        return other.mCount.compareTo(mCount)
    }

    override fun describeContents()=0

    constructor(parcel: Parcel) : this() {
        mYear = parcel.readString()
        mMonth = parcel.readString()
        mCount = parcel.readInt()
        mAddress = parcel.readString()
        mAdmin = parcel.readString()
        mLocality = parcel.readString()
        mThoroughfare = parcel.readString()
        mCountryName = parcel.readString()
        mTitle = parcel.readString()
        mSearchText=parcel.readString()
        mLabel=parcel.readString()
    }

    override fun toString()="SearchResult(mYear=$mYear, mMonth=$mMonth, mCount=$mCount, mList=$mList, mAddress=$mAddress, mAdmin=$mAdmin, mLocality=$mLocality, mThoroughfare=$mThoroughfare, mCountryName=$mCountryName, mTitle=$mTitle, mSearchText=$mSearchText, mLabel=$mLabel)"

    /**
     * Keep this field order the same as in the Parcel constructor. mList is not written, so a
     * restored copy starts with an empty list.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mYear)
        dest.writeString(mMonth)
        dest.writeInt(mCount)
        dest.writeString(mAddress)
        dest.writeString(mAdmin)
        dest.writeString(mLocality)
        dest.writeString(mThoroughfare)
        dest.writeString(mCountryName)
        dest.writeString(mTitle)
        dest.writeString(mSearchText)
        dest.writeString(mLabel)
    }
}
