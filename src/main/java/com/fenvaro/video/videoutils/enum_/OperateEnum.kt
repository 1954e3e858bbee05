package com.fenvaro.video.videoutils.enum_

/** The file operations of the video library. */
enum class OperateEnum { DELETE, RENAME, ENCRYPTED, DECRYPT }
