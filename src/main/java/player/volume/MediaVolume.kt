/*
 * Declares file-private volume levels: 1.0 as the default and 0.2 for ducking.
 */
package player.volume

private const val MEDIA_VOLUME_DEFAULT = 1.0f

private const val MEDIA_VOLUME_DUCK = 0.2f
