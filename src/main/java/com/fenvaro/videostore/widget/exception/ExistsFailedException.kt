/*
 * Exception for a failed exists check, carrying an optional message.
 */
package com.fenvaro.videostore.widget.exception

class ExistsFailedException: Exception {
    constructor(msg: String = ""): super(msg)
}
