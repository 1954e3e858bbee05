/*
 * Parses a JSON array of Video objects and hands the resulting list to the player helper as its
 * playlist.
 */
package com.fenvaro.videoplayer

import com.fenvaro.video.videoplayercore.player.PlayerHelper
import com.fenvaro.videostore.po.Video
import com.google.gson.Gson

fun loadPlaylistFromJson(playlistString: String, videoPlayerHelper: PlayerHelper) {
    val type = PlaylistTypeToken().type
    // If Gson returns null, setPlaylist is skipped and the current playlist stays.
    Gson().fromJson<List<Video>>(playlistString, type)?.apply {
        videoPlayerHelper.setPlaylist(this)
    }
}
