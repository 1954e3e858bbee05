/*
 * Keys for saving two stored values, named lastP and hintP.
 */
package app.favorite.task

const val SAVE_KEY_LAST_P = "lastP"
const val SAVE_KEY_HINT_P = "hintP"
