package media.gallery.library.core.data.provider

/**
 * Marks an application that names the gallery's folders itself; CGallery.init hands such an
 * application to AlbumPaths.
 */
interface GalleryDirProvider
