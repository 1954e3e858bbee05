package player.volume

/** Where the simple player was: its position and whether it played, kept across a pause. */
data class PlayerState(var position: Long = 0, var whenReady: Boolean = true)
