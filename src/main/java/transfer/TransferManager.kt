package transfer

import data.TransferData
import selection.SelectionManager

/** The picked items as the selected-list panel shows them. */
object TransferManager {
    val modCount: Int get() = SelectionManager.selectionVersion

    fun getTransferList(): MutableList<TransferData> = SelectionManager.selectedItems.toMutableList()

    fun removeTransfer(data: TransferData) = SelectionManager.remove(data)

    fun getTotalSize(): Long = SelectionManager.getSelectedSize()
}
