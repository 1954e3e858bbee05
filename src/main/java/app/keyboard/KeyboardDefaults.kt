/*
 * Declares one file-private constant holding the ratio 0.15.
 */
package app.keyboard

private const val keyboardMinHeightRatio = 0.15
