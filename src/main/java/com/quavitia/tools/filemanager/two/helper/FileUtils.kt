/*
 * Helpers that compute rename paths, share files and open a file from a fragment. The naming
 * helpers only build path strings from java.io.File and never create or rename anything on disk.
 * Sharing and viewing first resolve each File into a FileInfo on an IO coroutine through
 * FileRepository's root: a lookup by path, then the parent's child by name. They then switch to a
 * Main coroutine to build intents or call OtherHelper with the fragment's activity. The volumes
 * field is shared state read by getSdCardPath.
 */
package com.quavitia.tools.filemanager.two.helper

import android.content.Intent
import android.os.Parcelable
import android.util.Log
import androidx.fragment.app.Fragment
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.ui.main.Volume
import com.quavitia.tools.filemanager.two.ui.other.OtherHelper
import com.quavitia.tools.filemanager.two.ui.showToast
import com.quavitia.tools.filemanager.two.utli.FileListUtils
import com.quavitia.tools.folder.action.data.FileInfo
import com.quavitia.tools.locallan.utilities.SmbUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import mime.MimeUtils
import repository.FileRepository

object FileUtils {
    var enabled:Boolean = false

    /**
     * Read by getSdCardPath in the collection's iteration order; while it is null that method
     * returns an empty string.
     */
    var volumes:Collection<Volume>? = null

    /**
     * Returns a free path named newName in the same folder as the file at path. It appends (1),
     * (2) and so on after the whole name until no file exists, so a taken doc.txt gives
     * doc.txt(1), not doc(1).txt.
     */
    fun makeUniquePath(
        newName:String,path:String
    ):String{
        val file = File(path)
        val parentFile = file.parentFile

        var newFile = File(parentFile,newName)

        var isExists = newFile.exists()
        var i = 0
        while (isExists){
            i++
            newFile = File(parentFile,"$newName(${i})")
            isExists = newFile.exists()
        }
        return newFile.path
    }


    /**
     * Builds the renamed path in the same folder. Directories take newName as is. Files keep their
     * old extension, which is the last dot after the last separator, unless newName already ends
     * with it. For example, /a/b/photo.jpg with pic or with pic.jpg gives /a/b/pic.jpg, while
     * /a.b/file has no extension because its dot lies before the last slash.
     */
    fun withNewName(
        newName:String,
        path:String,
    ):String{
        val isDir = File(path).isDirectory
        val s :String = if(isDir){
            File(File(path).parentFile, newName).path
        }else{
            val index1 = path.lastIndexOf(".")
            val tempSlash = File.separatorChar
            val index2 = path.lastIndexOf(tempSlash)
            val ext :String  = if(index1 < path.length && (index1 > 0 && index1 > index2)) path.substring(index1,path.length) else ""
            "${path.substring(0, index2 + 1)}$newName${if (newName.endsWith(ext)) "" else ext}"
        }
        return s
    }

    // First volume that is not the internal storage, or "" if there is none
    fun getSdCardPath():String{
        volumes?.forEach {
            if(it.path != "/storage/emulated/0"){
                return it.path
            }
        }
        return ""
    }


    fun shareFiles(
        fragment: Fragment,
        listFile: List<File>
    ) {

        val tempList = arrayListOf<FileInfo>()
        CoroutineScope(Dispatchers.IO).launch {
            listFile.forEach {
                // Files the repository cannot resolve are dropped without notice, so they never
                // reach the share intent.
                val tempUri = FileRepository.getInstance().getRoot().findByPath(it.path)?.getParent()?.findChild(it.name)
                tempUri?.let {item->
                    tempList.add(item)
                }
            }


            CoroutineScope(Dispatchers.Main).launch {
                // If the fragment is no longer attached to an activity, nothing is shared.
                val context = fragment.activity ?:return@launch
                val fileUris: ArrayList<Parcelable> = ArrayList()
                val types = mutableSetOf<String>()
                tempList.forEach {
                    if(it.isDirectory()){
                        // A folder is shared as every file FileListUtils lists under it, not as
                        // the folder itself.
                        FileListUtils.listAllFiles(it).forEach {tempItem ->
                            fileUris.add(tempItem.getUri())
                            types.add(tempItem.getMimeType())
                        }
                        Log.d("FileShare", "\u54c8\u54c8")
                    }else{
                        val tempUri = it.getUri()
                        fileUris.add(tempUri)
                        types.add(it.getMimeType())
                    }
                }

                // Nothing is launched when no file resolved or every listed folder was empty.
                if(fileUris.isNotEmpty() && types.isNotEmpty()){
                    val shareIntent = Intent(if(fileUris.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND)

                    if(fileUris.size > 1){
                        if(types.size == 1){
                            shareIntent.type = types.elementAt(0)
                        }else{
                            shareIntent.type = "*/*"
                        }
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
                    }
                    else if(fileUris.size == 1){
                        shareIntent.type = types.elementAt(0)
                        shareIntent.putExtra(Intent.EXTRA_STREAM,fileUris[0])
                    }

                    try {
                        context.startActivity(Intent.createChooser(shareIntent, "Share"))
                    }catch (e:Exception){
                        e.printStackTrace()
                        showToast(fragment, R.string.share_fail_fm2)
                    }

                }



            }
        }




    }

    fun viewFile(
        fragment: Fragment,
        file:File
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val tempUri = FileRepository.getInstance().getRoot().findByPath(file.path)?.getParent()?.findChild(file.name)
            // The activity is read on the IO thread; when it is null, nothing opens.
            val context = fragment.activity
            context?.let {
                CoroutineScope(Dispatchers.Main).launch {
                    if(tempUri != null){
                        // The MIME type picks the OtherHelper call, checking image first, then
                        // media, then anything else; media gets both the URI and the file path.
                        if(MimeUtils.isImage(tempUri.getMimeType())){
                            OtherHelper.openImage(it,tempUri)
                        }else if(MimeUtils.isMedia(tempUri.getMimeType())){
                            OtherHelper.playMedia(it,tempUri.getUri(),tempUri.getFilePath())
                        }else{
                            OtherHelper.openFile(it,tempUri.getFilePath(),tempUri.getMimeType())
                        }
                    }
                    else if(file.exists()){
                        val type = SmbUtils.getMimeType(it,file)
                        OtherHelper.openFile(it,file.path,type)
                    }

                }
            }
        }
    }
}
