package listener

/** A screen that the zip tool closes when a compression is done (AppServices.getListener). */
interface ActivityListener {
    fun finishScreen()
}
