/*
 * Shows the how-to-use mirroring page, whose card records in ScreenMirroringRepository that the
 * first mirror click has happened and then opens the system cast settings.
 */
package com.fenvaro.cast.screenmirroring.ui.activity.usage

import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvaro.cast.screenmirroring.R
import com.fenvaro.cast.screenmirroring.repository.ScreenMirroringRepository
import com.google.android.material.card.MaterialCardView
import navigation.SettingsNavigator

class UsageMirrorFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_uasge_mirror, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view lookup is nullable, so a layout without this card simply gets no click
        // listener.
        view.findViewById<MaterialCardView?>(R.id.mirror_boot_bt)
            ?.setOnClickListener { mirrorBootBtn ->
                ScreenMirroringRepository.getOrCreate(requireActivity().application)
                    .setFirstClickMirror(false)
                SettingsNavigator.openSettings(requireActivity(), Settings.ACTION_CAST_SETTINGS)
            }
    }
}
