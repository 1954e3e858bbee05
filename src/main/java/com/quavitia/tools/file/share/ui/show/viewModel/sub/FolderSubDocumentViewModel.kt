/*
 * Keeps a LiveData list of document items and a loaded flag for observers; loadData launches work
 * on the Default dispatcher inside viewModelScope, so that work is cancelled when the view model
 * is cleared.
 */
package com.quavitia.tools.file.share.ui.show.viewModel.sub

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import documents.DocumentItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FolderSubDocumentViewModel(ctx: Application) : AndroidViewModel(ctx) {

    var loaded = false
    var documents = MutableLiveData<List<DocumentItem>>()

    fun loadData(context: Context?) {
        viewModelScope.launch(Dispatchers.Default) {
        }
    }
}
