package com.fenvaro.video.videoutils.exception

/** The delete needs the user's approval, or failed. */
class DeleteException(message: String = "") : Exception(message)

/** The rename could not be made. */
class RenameFailedException(message: String = "") : Exception(message)

/** The rename went through a request the user must approve. */
class RenamedException(message: String = "") : Exception(message)
