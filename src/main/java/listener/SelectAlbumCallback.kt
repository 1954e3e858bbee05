package listener

/** The actions of the album selection bar. */
interface SelectAlbumCallback {
    fun onRenameClick()
    fun onDeleteClick()
    fun onMarkTopClick()
}
