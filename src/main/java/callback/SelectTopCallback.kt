package callback

/** The buttons of a select-mode top bar. */
interface SelectTopCallback {
    fun onSelectAll() {}
    fun onCancel() {}
    fun onDeselectAll() {}
}
