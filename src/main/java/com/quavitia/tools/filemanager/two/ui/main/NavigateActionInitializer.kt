/*
 * Builds the click handler for the main screen's category entries. invoke returns a reference to a
 * local function bound to the fragment. On each click, that function first records the storage
 * list position in MainActivity, then picks a branch by the clicked view's id. Each branch except
 * favorites gates navigation behind a permission helper (hasOrRequestPermission,
 * requestStoragePermission or requestPermissionThen), and several also wait for runAfterAdReady.
 * Some branches hand off to action classes that wrap a NavigateItemClickListener or the
 * NavController. Ids that match no branch do nothing.
 */
package com.quavitia.tools.filemanager.two.ui.main

import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.files.core.common.base.ui.nav.JumpInfo
import app.files.core.common.base.ui.nav.NavRoutes
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.helper.requestPermissionThen
import com.quavitia.tools.filemanager.two.helper.requestStoragePermission
import com.quavitia.tools.filemanager.two.helper.runAfterAdReady
import com.quavitia.tools.filemanager.two.ui.MainActivity

class NavigateActionInitializer(
    val fragment: MainFragment
) : () -> ((View, JumpInfo, Int) -> Unit) {


    override fun invoke(): (View, JumpInfo, Int) -> Unit {

        /**
         * 主界面分类点击：按被点击 view 的 id 执行对应的跳转。
         * @param view 主界面分类点击事件view
         */
        fun onNavigateItemClick(view: View, info: JumpInfo, position: Int): Unit = with(fragment) {
            val navController = fragment.findNavController()
            // The first visible storage list position is stored in MainActivity before any
            // navigation. This step is skipped when the binding, the list or its layout manager is
            // null.
            if (binding?.storageList?.layoutManager != null) {
                (activity as MainActivity).updateScrollPosition((binding?.storageList?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
            }
            when (view.id) {

                // These two ids share one branch, and only this branch passes the JumpInfo on,
                // through ShowAdAction.
                R.id.ll_title_c_add_rf,
                R.id.v_video_more_and_more_fm2,
                    -> {
                    hasOrRequestPermission(ShowAdAction(NavigateItemClickListener(this@NavigateActionInitializer), info))
                }

                // Apks, archives and documents go through requestStoragePermission with a
                // navigation object that holds the NavController.
                R.id.ll_jump_apks_fm2 -> requestStoragePermission(fragment, NavigateToApks(navController))

                R.id.ll_jump_archives_fm2,
                    ->  requestStoragePermission(fragment, NavigateToArchives(navController))

                R.id.ll_jump_audio_fm2,
                    ->  {
                    fragment.hasOrRequestPermission(NavigateToAudio(navController))
                }

                // Boost runs three stages in order: permission, then ad readiness, then
                // navigation.
                R.id.ll_jump_boost_fm2 -> {
                    fragment.requestPermissionThen {
                        runAfterAdReady {
                            navController.navigate(NavRoutes.boost())
                        }
                    }
                }

                R.id.ll_jump_clean_fm2,
                    ->  {
                    fragment.hasOrRequestPermission(NavigateToClean(navController))
                }

                R.id.ll_jump_doc_fm2,
                    ->  requestStoragePermission(fragment, NavigateToDocuments(navController))
                // Favorites checks no permission here and only waits for runAfterAdReady.
                R.id.ll_jump_favorite_fm2,
                    -> {
                    runAfterAdReady(NavigateToFavorites(navController))
                }

                R.id.ll_jump_image_fm2,
                    ->  {
                    fragment.hasOrRequestPermission(CheckPermissionAction(NavigateItemClickListener(this@NavigateActionInitializer)))
                }

                // Large files requires both checks in sequence, storage permission first and then
                // hasOrRequestPermission, before waiting for the ad and navigating.
                R.id.ll_jump_large_fm2,
                    -> {
                    requestStoragePermission(fragment) {
                        fragment.hasOrRequestPermission {
                            runAfterAdReady {
                                navController.navigate(NavRoutes.largeFiles())
                            }
                        }
                    }
                }

                R.id.ll_jump_video_fm2,
                    ->  {
                    fragment.hasOrRequestPermission(OpenOtherHelperAction(NavigateItemClickListener(this@NavigateActionInitializer)))
                }

            }
        }

        // Each call to invoke returns a new function reference that captures this fragment.
        return ::onNavigateItemClick
    }
}
