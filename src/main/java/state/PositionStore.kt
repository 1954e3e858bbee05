package state

/** The detail page last shown, kept across the detail screen's recreation. */
class PositionStore private constructor() {
    var position = 0
        private set

    fun savePosition(position: Int) {
        this.position = position
    }

    companion object {
        val instance = PositionStore()
    }
}
