/*
 * Shows one guide page image, chosen from images by the index passed through newInstance.
 * onCreateView reads that index from the arguments first, then inflates the binding and sets the
 * drawable before returning the root.
 */
package com.quavitia.tools.filemanager.two.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quavitia.tools.filemanager.two.R
import databinding.FragmentGuideBinding

class GuideFragment : Fragment() {

    private var pageIndex = 0
    val images = arrayListOf(
        R.drawable.img_guide_pg1,
        R.drawable.img_guide_pg2,
        R.drawable.img_guide_pg3,
        R.drawable.img_guide_pg4
    )
    private lateinit var binding: FragmentGuideBinding

    companion object {
        fun newInstance(pageIndex: Int): GuideFragment {
            val fragment = GuideFragment()
            val args = Bundle()
            // The "index" key must match the one readArguments reads.
            args.putInt("index", pageIndex)
            fragment.arguments = args
            return fragment
        }
    }

    fun setupImage(inflater: LayoutInflater) {
        binding = FragmentGuideBinding.inflate(inflater)
        binding.imageView.setImageResource(images[pageIndex])
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before setupImage, because pageIndex selects the drawable.
        readArguments()
        setupImage(inflater)
        return binding.root
    }

    private fun readArguments() {
        arguments?.let {
            // Without arguments pageIndex stays 0 and shows the first image; an index outside 0..3
            // throws in setupImage.
            pageIndex = it.getInt("index")
        }
    }

    private fun placeholder() = Unit
}
