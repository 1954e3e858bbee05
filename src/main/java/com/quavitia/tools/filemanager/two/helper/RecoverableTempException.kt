package com.quavitia.tools.filemanager.two.helper

/**
 * A MediaStore change that failed without the system's RecoverableSecurityException: the user
 * has to grant access to the item before it is tried again.
 */
class RecoverableTempException : SecurityException()
