/*
 * Shows one category of videos, chosen by an integer "type" that newInstance stores in the
 * arguments. Loading is lazy and happens at most once. lazyLoad needs a valid LocalActivity, then
 * uses viewModel.dataLoaded as a once-only flag before it shows the loading state and calls
 * loadData(type). refresh only clears that flag, so the next lazyLoad reloads. Results arrive
 * through viewModel.videos into dataObserver, tied to the view lifecycle.
 */
package com.fenvaro.ziplib.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvaro.ziplib.ui.activity.LocalActivity
import com.fenvaro.ziplib.ui.helper.isActivityValid
import com.quavitia.tools.file.share.ui.show.viewModel.sub.VideoSubVideoViewModel

class VideoSubVideoFragment : NodeSubFragment() {

  companion object {
    var tag = "VideoSubVideoFragment"

    fun newInstance(type: Int): Fragment {
      val fragment = VideoSubVideoFragment()
      fragment.arguments = Bundle()
      fragment.arguments?.putInt("type", type)
      return fragment
    }
  }

  private val type: Int by lazy { loadType() }

  val viewModel: VideoSubVideoViewModel by lazy { createViewModel() }

  private fun loadType(): Int {
    // Gives 0 both when arguments are null and when the "type" key is absent.
    return arguments?.getInt("type") ?: 0
  }

  /**
   * Reading viewLifecycleOwner throws before the view exists, so viewModel must first be touched
   * no earlier than onViewCreated.
   */
  private fun createViewModel(): VideoSubVideoViewModel {
    return ViewModelProvider(this).get(VideoSubVideoViewModel::class.java).apply {
      videos.observe(viewLifecycleOwner, dataObserver)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewModel.videos.observe(viewLifecycleOwner, dataObserver)
  }

  override fun refresh() {
    viewModel.dataLoaded = false
  }

  override fun lazyLoad() {
    super.lazyLoad()
    val activity = activity as? LocalActivity
    if (activity?.isActivityValid() != true) return
    if (viewModel.dataLoaded) return
    // The flag is set before loading starts, so repeated lazyLoad calls from the parent and from
    // page selection do not start a second load.
    viewModel.dataLoaded = true
    updateLoadingState(true)
    viewModel.loadData(type)
  }

}
