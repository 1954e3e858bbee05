/*
 * Integer codes that signal data loading states: permission needed, media categories and paging.
 */
package app.constants

/**
 * 通知切换数据加载枚举
 */
const val NEED_PERMISSION = 22
const val DATA_VIDEO = 11  //视频
const val DATA_OTHER = 12  //其他
const val LOAD_MORE = 3
const val LOAD_END = 4
