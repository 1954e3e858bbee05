package util

/** The photo grids' column counts. */
class GridConfig private constructor() {
    /** Columns of a grid the user has not pinched yet. */
    val defaultColumnCount = 4
    val minColumnCount = 2
    val maxColumnCount = 6

    companion object {
        private val instance = GridConfig()

        @JvmStatic
        fun get(): GridConfig = instance
    }
}
