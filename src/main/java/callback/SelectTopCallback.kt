/*
 * If only onClearSelection is overridden, onDeselectAll still reaches it through onTertiaryAction
 * and onAlbumActionRequested, and onCancel reaches the empty onExitSelectMode. onSelectAll ends in
 * the empty onPrimaryAction unless that is overridden.
 */
package callback

/**
 * The buttons of a select-mode top bar: select all, cancel (leave select mode) and deselect all.
 * Screens name the same three answers differently; each name falls through to the next.
 */
interface SelectTopCallback {
    fun onSelectAll() = onPrimaryAction()
    fun onCancel() = onSecondaryAction()
    fun onDeselectAll() = onTertiaryAction()

    fun onPrimaryAction() {}
    fun onSecondaryAction() = onExitSelectMode()
    fun onTertiaryAction() = onAlbumActionRequested()

    fun onExitSelectMode() {}
    fun onAlbumActionRequested() = onClearSelection()
    fun onClearSelection() {}
}
