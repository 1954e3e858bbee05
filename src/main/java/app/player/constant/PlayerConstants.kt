/*
 * Holds the shared names and numbers of the player: keys for saved display settings and equalizer
 * preferences, request codes, keys for the player's state, receiver keys, event codes, and the
 * orientation and play-mode values. The values are plain ints and strings compared directly, so
 * each must stay distinct from the others in its group.
 */
package app.player.constant

// 视频列表显示类型
const val VIEW_LIST = 0
const val VIEW_GRID = 1

// 显示功能类型
const val FUNCTION_VIDEO = 0
const val FUNCTION_FOLDER = 1
const val FUNCTION_SEARCH = 2

// 显示的数据保留
const val DS_NAME = "video_config"
// 播放视频列表显示的类型
const val DS_VIEW_TYPE = "view_type"
// 当前显示的功能
const val DS_CURRENT_SHOW_FUNCTION = "current_show_function"
// 视频列表排序方式
const val DS_VIDEO_SORT_BY = "video_sort_by"
// 文件夹列表排序方式
const val DS_FOLDER_SORT_BY = "folder_sort_by"

// EQ参数
const val SP_EQ_NAME = "video_eq_config"
const val SP_EQ_ENABLED = "video_eq_enabled"
const val SP_BASS_BOOST_VALUE = "video_bass_boost_value"
const val SP_VIRTUALIZER_VALUE = "video_virtualizer_value"
const val SP_PRESET_VALUE = "video_preset_value"
const val SP_PRESET_CUSTOM_VALUE = "video_preset_custom_value"
const val SP_REVERB_VALUE = "video_reverb_value"

/**
 * The request codes run in order from 1111 and must stay unique so each returned result can be
 * matched to the request that started it.
 */
const val REQUEST_CODE_STORAGE = 1111
const val REQUEST_CODE_APP_SETTINGS_DETAILS = 1112
const val REQUEST_CODE_RENAME = 1113
const val REQUEST_CODE_DELETE_VIDEO = 1114

/**
 * Key.
 */

const val KEY_DATA_SOURCE = "data_source"

const val KEY_SCREEN_ORIENTATION = "screen_orientation"
const val KEY_ENABLE_TIMER_UPDATE = "enable_timer_update"
const val KEY_MUTE = "mute"
const val KEY_LOCKED = "locked"
const val KEY_PLAYING = "playing"
const val KEY_PLAY_COMPLETED = "play_completed"

const val KEY_SHOW_FORWARD_REWIND = "show_forward_rewind"
const val KEY_SHOW_PLAY_LIST = "show_play_list"
const val KEY_SHOW_ERROR = "show_error"

/**
 * These strings name the controller and gesture receivers, so the same string must be used
 * wherever a receiver is looked up.
 */
const val RECEIVER_KEY_CONTROLLER = "controller_cover"
const val RECEIVER_KEY_GESTURE = "gesture_cover"

/**
 * The receive event codes stay in the 1000s and the private events start at 2000, so the two
 * groups never overlap; a new code should stay within its group's range.
 */
const val RECEIVE_EVENT_KEY_BACK = 1001
const val RECEIVE_EVENT_KEY_PLAY_LIST = 1003
const val RECEIVE_EVENT_KEY_MORE = 1004
const val RECEIVE_EVENT_KEY_SCREENSHOT = 1005
const val RECEIVE_EVENT_KEY_MUTE = 1006
const val RECEIVE_EVENT_KEY_LOCK = 1008
const val RECEIVE_EVENT_KEY_EQ = 1009
const val RECEIVE_EVENT_KEY_PREVIOUS = 1011
const val RECEIVE_EVENT_KEY_NEXT = 1012
const val RECEIVE_EVENT_KEY_FAST_REWIND = 1013
const val RECEIVE_EVENT_KEY_FAST_FORWARD = 1014
const val RECEIVE_EVENT_KEY_ORIENTATION = 1015
const val RECEIVE_EVENT_KEY_CONTROLLER_VISIBLE = 1016

const val RECEIVE_EVENT_KEY_ERROR_SHOW = 1050

const val PRIVATE_EVENT_UPDATE_SEEK = 2000
const val PRIVATE_EVENT_MUTE = 2001

/**
 * Orientation.
 */
const val ORIENTATION_AUTO = 0
/**
 * The orientation values run from 0 to 2, with 0 meaning automatic.
 */
const val ORIENTATION_LANDSCAPE = 1
const val ORIENTATION_PORTRAIT = 2

/**
 * PlayMode.
 */
const val PLAY_MODE_SEQUENTIAL = 0
/**
 * The play-mode values run from 0 to 2, with sequential as 0.
 */
const val PLAY_MODE_LOOP_LIST = 1
const val PLAY_MODE_SINGLE = 2
