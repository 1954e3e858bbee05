package com.fenvaro.videolibrary.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.provider.MediaStore
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.callback.ResultCallback
import app.video.databinding.DialogRenameBinding
import app.video.databinding.DialogSortBinding
import app.video.databinding.InfoDialogBinding
import com.fenvaro.videolibrary.R
import com.fenvaro.videostore.po.Video
import util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The video library's dialogs; each answers through its listener. */
object DialogUtils {
    private fun show(fm: FragmentManager, tag: String, build: (Context) -> AlertDialog) =
        VideoDialogFragment().also { it.build = build }.show(fm, tag)

    /** OK answers android.R.string.ok, cancel android.R.string.cancel. */
    fun showMessageDialog(title: String?, message: String, fm: FragmentManager, listener: ResultCallback<Int>) =
        show(fm, "message") { context ->
            AlertDialog.Builder(context, R.style.VideoTheme_Dialog).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ -> listener.onResult(android.R.string.ok) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> listener.onResult(android.R.string.cancel) }
                .create()
        }

    fun showConfirmDialog(title: String?, message: String, fm: FragmentManager, listener: ResultCallback<Int>) =
        showMessageDialog(title, message, fm, listener)

    /** Delete answers DialogInterface.BUTTON_POSITIVE. */
    fun showDeleteDialog(fm: FragmentManager, listener: ResultCallback<Int>) = show(fm, "delete") { context ->
        AlertDialog.Builder(context, R.style.VideoTheme_Dialog).setTitle(R.string.fenvaro_video_delete)
            .setMessage(R.string.video_delete_message)
            .setPositiveButton(R.string.fenvaro_video_delete) { _, which -> listener.onResult(which) }
            .setNegativeButton(android.R.string.cancel) { _, which -> listener.onResult(which) }
            .create()
    }

    /** Moving answers 1. */
    fun showMovePrivateDialog(fm: FragmentManager, listener: ResultCallback<Int>) = show(fm, "private") { context ->
        AlertDialog.Builder(context, R.style.VideoTheme_Dialog).setTitle(R.string.fenvaro_video_private_videos)
            .setMessage(R.string.video_move_private_message)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener.onResult(1) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener.onResult(0) }
            .create()
    }

    /** Type 0 sorts videos, 1 folders (by their number of videos too); answers the column and ascending. */
    fun showSortDialog(fm: FragmentManager, type: Int, column: String, ascending: Boolean, listener: ResultCallback<Pair<String, Boolean>>) =
        show(fm, "sort") { context ->
            val binding = DialogSortBinding.inflate(LayoutInflater.from(context))
            val columns = mapOf(
                R.id.rb_date to MediaStore.Video.Media.DATE_MODIFIED, R.id.rb_name to MediaStore.Video.Media.DISPLAY_NAME,
                R.id.rb_size to MediaStore.Video.Media.SIZE, R.id.rb_duration to MediaStore.Video.Media.DURATION,
                R.id.rb_quantity to "count"
            )
            binding.rbQuantity.visibility = if (type == 1) View.VISIBLE else View.GONE
            binding.rgSort.check(columns.entries.firstOrNull { it.value == column }?.key ?: R.id.rb_date)
            binding.rgOrder.check(if (ascending) R.id.rb_asc else R.id.rb_desc)
            AlertDialog.Builder(context, R.style.VideoTheme_Dialog).setTitle(R.string.video_sort).setView(binding.root)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    listener.onResult(Pair(columns[binding.rgSort.checkedRadioButtonId] ?: column, binding.rgOrder.checkedRadioButtonId == R.id.rb_asc))
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
        }

    /** Answers the new name, without its extension. */
    fun showRenameDialog(fm: FragmentManager, video: Video, listener: ResultCallback<String>) = show(fm, "rename") { context ->
        val binding = DialogRenameBinding.inflate(LayoutInflater.from(context))
        binding.etRename.setText(video.title)
        AlertDialog.Builder(context, R.style.VideoTheme_Dialog).setTitle(R.string.video_rename).setView(binding.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val name = binding.etRename.text?.toString()?.trim() ?: ""
                if (name.isNotEmpty() && name != video.title) listener.onResult(name)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    fun showInfoDialog(fm: FragmentManager, video: Video) = show(fm, "info") { context ->
        val binding = InfoDialogBinding.inflate(LayoutInflater.from(context))
        binding.tvDetailsName.text = video.displayName
        binding.tvDetailsLocation.text = video.path
        binding.tvDetailsSize.text = Formatter.formatFileSize(context, video.size)
        binding.tvDetailsDuration.text = TimeUtils.formatTime(video.duration, TimeUtils.getTimeFormat(video.duration))
        binding.tvDetailsResolution.text = "${video.width} x ${video.height}"
        binding.tvDetailsFormat.text = video.mimeType
        binding.tvDetailsDateModified.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(video.dateModified * 1000))
        AlertDialog.Builder(context, R.style.VideoTheme_Dialog).setTitle(R.string.fenvaro_information).setView(binding.root)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
