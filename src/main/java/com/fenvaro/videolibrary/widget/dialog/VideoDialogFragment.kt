package com.fenvaro.videolibrary.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Shows the dialog that [build] makes; one recreated without it (its listener gone) closes. */
class VideoDialogFragment : DialogFragment() {
    var build: ((Context) -> AlertDialog)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (build == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        build?.invoke(requireContext()) ?: super.onCreateDialog(savedInstanceState)
}
