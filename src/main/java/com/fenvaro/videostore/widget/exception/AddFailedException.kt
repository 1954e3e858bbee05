/*
 * Exception for a failed add, carrying an optional message.
 */
package com.fenvaro.videostore.widget.exception

class AddFailedException: Exception {
    constructor(msg: String = ""): super(msg)
}
