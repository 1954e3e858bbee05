/*
 * Handles taps on video list items for VideoFragment. A plain tap plays the video and queues the
 * adapter's current list from that position. The overflow menu offers play, playPath, sharing
 * through a chooser, and the rename, delete and info actions. All work is handed to the fragment's
 * playerAction, presenter, dialogs and selection state.
 */
package com.fenvaro.videolibrary.ui.video

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.videolib.ui.adapter.video.VideoAdapter
import app.callback.ResultCallback
import app.videolib.ui.dialog.common.VideoDialogs
import com.fenvaro.videolibrary.R
import com.fenvaro.videostore.po.Video

class VideoClickListener(private val fragment: VideoFragment) : VideoAdapter.OnItemClickListener {

    override fun onItemClick(video: Video, position: Int) {
        // Nothing happens while playerAction is null. playVideo also needs the fragment's context
        // and receives the application context rather than the fragment.
        fragment.playerAction?.let { action ->
            fragment.context?.let { action.playVideo(it.applicationContext, video) }
            // position indexes into currentList, so tapping the third row passes 2 and playback is
            // queued from that entry.
            action.playList(fragment.requireContext(), fragment.mAdapter.currentList, position)
        }
    }

    override fun onItemMenuClick(view: View, video: Video, position: Int) {
        PopupMenu(fragment.requireContext(), view, Gravity.END)
            .apply {
                inflate(R.menu.video_menu_video_item)
                setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.action_play -> {
                            fragment.playerAction?.let { action ->
                                fragment.context?.let { context -> action.playVideo(context.applicationContext, video) }
                                action.playList(fragment.requireContext(), fragment.mAdapter.currentList, position)
                            }
                        }
                        R.id.action_edit -> {
                            fragment.playerAction?.playPath(fragment.requireContext(), video.path)
                        }
                        R.id.action_share -> {
                            // The video's uri string becomes the EXTRA_STREAM, and its mimeType
                            // sets the intent type the chooser matches against.
                            val uri = Uri.parse(video.uri)
                            val intent = Intent(Intent.ACTION_SEND).apply {
                                putExtra(Intent.EXTRA_STREAM, uri)
                                type = video.mimeType
                            }
                            fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.fenvaro_video_share)))
                        }
                        R.id.action_rename -> {
                            VideoDialogs.rename(
                                fragment.parentFragmentManager,
                                video,
                                object : ResultCallback<String> {
                                    // When the rename is confirmed, the fragment first updates its
                                    // own state with the new name, and then the presenter's rename
                                    // receives the same video and name.
                                    override fun onResult(result: String) {
                                        fragment.finishRename(video)
                                        fragment.applyNewName(result)
                                        fragment.presenter.rename(video, result)
                                    }
                                })
                        }
                        R.id.action_delete -> {
                            // The shared selection is reset to just this video, so deleteVideos
                            // and the refresh callback both see a single item.
                            fragment.selectedVideos.clear()
                            fragment.selectedVideos.add(video)
                            fragment.playerAction?.deleteVideos(fragment.requireActivity(), fragment.selectedVideos) {
                                fragment.refreshList(fragment.selectedVideos)
                            }
                        }
                        R.id.action_info -> {
                            VideoDialogs.showInfo(fragment.parentFragmentManager, video)
                        }
                    }
                    // Every item id, including ones not matched above, is reported as handled.
                    return@setOnMenuItemClickListener true
                }
            }.show()
    }
}
