/*
 * Supplies the support-device page as a plain fragment that only inflates its layout, for
 * UsageActivity to add, show and hide by tag.
 */
package com.fenvaro.cast.screenmirroring.ui.activity.usage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvaro.cast.screenmirroring.R

class SupportDeviceFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_support_device, container, false)
    }
}
