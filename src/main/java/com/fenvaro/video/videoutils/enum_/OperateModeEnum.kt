package com.fenvaro.video.videoutils.enum_

/** What an operation works on: videos or folders. */
enum class OperateModeEnum { VIDEO, FOLDER }
