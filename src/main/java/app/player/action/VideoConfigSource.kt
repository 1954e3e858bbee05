package app.player.action

/** Where the program keeps its one player action ([VideoConfigProvider]). */
abstract class VideoConfigSource {
    abstract fun getVideoConfig(): PlayerAction
}
