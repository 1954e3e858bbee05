/*
 * Shows a dialog listing the details of one media item: name, date, size, path, and, where known,
 * resolution, camera data, duration and location. The item is passed in through `newInstance`,
 * which stores it in the fragment arguments. `onCreateView` inflates the layout and binds the
 * lateinit view fields. `onStart` centers and sizes the window. `onViewCreated` then reads the
 * item back, checks that its local file exists, and shows or hides rows depending on whether the
 * item is an image or a video.
 */
package com.fenvaro.photos.gallery.simple.widget.dialog

import android.media.ExifInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ext.*
import format.SizeFormatter
import java.io.File
import util.DateUtils
import util.SmbManager

class DetailDialog : DialogFragment() {

    /**
     * These fields are assigned only in `onCreateView`. Reading one before that throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var nameView: AppCompatTextView
    lateinit var timeView: AppCompatTextView
    lateinit var locationView: AppCompatTextView
    lateinit var resolutionView: AppCompatTextView
    lateinit var sizeView: AppCompatTextView
    lateinit var pathView: AppCompatTextView
    lateinit var deviceView: AppCompatTextView
    lateinit var focalLengthView: AppCompatTextView
    lateinit var apertureView: AppCompatTextView
    lateinit var durationView: AppCompatTextView
    lateinit var resolutionLayout: LinearLayout
    lateinit var deviceLayout: LinearLayout
    lateinit var locationLayout: LinearLayout
    lateinit var focalLengthLayout: LinearLayout
    lateinit var apertureLayout: LinearLayout
    lateinit var durationLayout: LinearLayout

    companion object {
        /**
         * The same key is used to write the item in `newInstance` and to read it back in
         * `onViewCreated`.
         */
        const val MEDIA_ITEM_KEY = "media_item"

        @JvmStatic
        fun newInstance(mediaItem: MediaItem): DetailDialog {
            // The item goes into the fragment arguments rather than a field, so it is still there
            // when the framework recreates the dialog.
            return DetailDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(MEDIA_ITEM_KEY, mediaItem)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return View.inflate(context, R.layout.dialog_media_detail, container).also {
            nameView = it.findViewById(R.id.name)
            timeView = it.findViewById(R.id.time)
            locationView = it.findViewById(R.id.location)
            resolutionView = it.findViewById(R.id.resolution)
            durationView = it.findViewById(R.id.duration)
            sizeView = it.findViewById(R.id.size)
            pathView = it.findViewById(R.id.path)
            deviceView = it.findViewById(R.id.device)
            focalLengthView = it.findViewById(R.id.focal_length)
            apertureView = it.findViewById(R.id.aperture)
            resolutionLayout = it.findViewById(R.id.resolution_layout)
            deviceLayout = it.findViewById(R.id.device_layout)
            locationLayout = it.findViewById(R.id.location_layout)
            focalLengthLayout = it.findViewById(R.id.focal_length_layout)
            apertureLayout = it.findViewById(R.id.aperture_layout)
            durationLayout = it.findViewById(R.id.duration_layout)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.CENTER)
        // The window is sized from two dimension resources, and only while the fragment is
        // attached to a context.
        context?.let {
            dialog?.window?.setLayout(
                it.resources.getDimensionPixelSize(R.dimen.dialog_detail_width),
                it.resources.getDimensionPixelSize(R.dimen.dialog_detail_height)
            )
        }
        // Clearing the decor view background together with the transparent window background below
        // leaves only the layout's own drawing visible.
        dialog?.window?.decorView?.setBackgroundResource(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val mediaItem = arguments?.getParcelable<MediaItem>(MEDIA_ITEM_KEY)
        mediaItem?.let { item ->
            val path = item.getLocalPath() ?: return
            val file = File(path)
            // For a missing file, a toast is shown and the dialog is dismissed, but only if a
            // context is attached. The method returns in either case, so no fields are filled.
            if (!file.exists()) {
                context?.let {
                    Toast.makeText(
                        it,
                        com.fenvaro.photos.gallery.base.ui.R.string.disk_io_error,
                        Toast.LENGTH_SHORT
                    ).show()
                    dismiss()
                }
                return
            }

            nameView.text = file.name
            timeView.text = DateUtils.formatDate(item.getTimestamp())
            if (item is ImageItem) {
                // A zero in either dimension hides the row. For example, 4000 x 0 is hidden, while
                // 4000 x 3000 is shown as "4000 x 3000".
                if (item.getWidth() != 0 && item.getHeight() != 0) {
                    resolutionView.text = "${item.getWidth()} x ${item.getHeight()}"
                } else {
                    resolutionLayout.visibility = View.GONE
                }

                if (SmbManager.canReadExif(item.getMimeType())) {
                    // Camera details are read from the file's EXIF tags
                    ExifInterface(path).run {
                        // The device row is shown only when both Make and Model are present,
                        // joined by a space.
                        val maker = getAttribute("Make")
                        val model = getAttribute("Model")
                        if (maker != null && model != null) {
                            val deviceInfo = "$maker $model"
                            deviceLayout.visibility = View.VISIBLE
                            deviceView.text = deviceInfo
                        }

                        // A missing or zero focal length keeps the row hidden. A value of 4.25 is
                        // shown as "4.25mm".
                        if (getAttributeDouble("FocalLength", 0.0) != 0.0) {
                            val focalLength = "${getAttributeDouble("FocalLength", 0.0)}mm"
                            focalLengthLayout.visibility = View.VISIBLE
                            focalLengthView.text = focalLength
                        }

                        // The raw FNumber string is prefixed with "f/", so "1.8" becomes "f/1.8".
                        getAttribute("FNumber")?.let {
                            val fNumber = "f/$it"
                            apertureLayout.visibility = View.VISIBLE
                            apertureView.text = fNumber
                        }
                    }
                }
            } else if (item is VideoItem) {
                // For videos, the item's own resolution text is preferred. Width x height is used
                // as a fallback, and the row is hidden when either dimension is zero.
                if (item.getResolution() != null) {
                    resolutionView.text = item.getResolution().toString()
                    resolutionLayout.visibility = View.VISIBLE
                } else {
                    if (item.getWidth() != 0 && item.getHeight() != 0) {
                        resolutionView.text = "${item.getWidth()} x ${item.getHeight()}"
                        resolutionLayout.visibility = View.VISIBLE
                    } else {
                        resolutionLayout.visibility = View.GONE
                    }
                }
                // The duration row is shown for every video.
                durationLayout.visibility = View.VISIBLE
                durationView.text = DateUtils.formatDuration(item.getDuration())
            }

            // A negative size is replaced by the length of the file at `getPath()`, not the local
            // path. If `getPath()` is null, the negative value is formatted as is.
            var fileSize = item.getSize()
            if (fileSize < 0 && item.getPath() != null) {
                fileSize = File(item.getPath()!!).length()
            }
            sizeView.text = SizeFormatter.formatSize(fileSize)

            // Encrypted items show a fixed string in place of their path.
            if (item.isEncrypted()) {
                pathView.setText(com.fenvaro.photos.gallery.base.ui.R.string.cgallery_encrypted)
            } else {
                pathView.text = item.getPath()
            }

            // The location row appears only when an address exists. It joins country, province,
            // city and district, and each part after the country is prefixed with ", ". For
            // example, country A and city C give "A, C".
            if (item.getAddress() != null) {
                val builder = StringBuilder()
                item.getCountry()?.let { country ->
                    builder.append(country)
                }
                item.getProvince()?.let { province ->
                    builder.append(", ")
                    builder.append(province)
                }
                item.getCity()?.let { city ->
                    builder.append(", ")
                    builder.append(city)
                }
                item.getDistrict()?.let { district ->
                    builder.append(", ")
                    builder.append(district)
                }
                locationLayout.visibility = View.VISIBLE
                locationView.text = builder.toString()
            }
        }
    }
}
