package com.quavitia.tools.filemanager.two.ui.other

import android.text.InputFilter

/** Keeps typed text at most [maxLength] characters long. */
class MaxTextLengthFilter(maxLength: Int) : InputFilter.LengthFilter(maxLength)
