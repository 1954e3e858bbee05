/*
 * Supplies a folder provider over MediaStoreInfo whose source, cache, remote, local and default
 * modes all return SourceMode.DEFAULT.
 */
package app.filesystem.local

import folder.cache.FolderProvider

class DefaultPolicy : FolderProvider<MediaStoreInfo>() {
    override fun getSource() = SourceMode.DEFAULT

    override fun getCache() = SourceMode.DEFAULT

    override fun getRemote() = SourceMode.DEFAULT

    override fun getLocal() = SourceMode.DEFAULT

    override fun getDefault() = SourceMode.DEFAULT
}
