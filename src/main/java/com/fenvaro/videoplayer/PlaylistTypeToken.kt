/*
 * This anonymous TypeToken subclass keeps the full List<Video> type at runtime, so Gson knows the
 * element type.
 */
package com.fenvaro.videoplayer

import com.fenvaro.videostore.po.Video
import com.google.gson.reflect.TypeToken

class PlaylistTypeToken : TypeToken<List<Video>>()
