package com.fenvaro.videolibrary.utils

import android.content.Context
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.videostore.po.Video

object OperateListUtils {
    /**
     * The list shown after an operation on [operated]: 0 delete, 2 move to the vault and 3 restore
     * take them out; 1 rename gives them the titles in [fileBeans].
     */
    fun computeOperateList(context: Context, type: Int, operated: List<Video>, list: List<Video>, fileBeans: List<FileBean>): List<Video> {
        val ids = operated.map { it.id }.toSet()
        if (type != 1) return list.filterNot { it.id in ids }
        return list.map { video -> fileBeans.firstOrNull { it.id == video.id }?.let { video.copy(title = it.title) } ?: video }
    }
}
