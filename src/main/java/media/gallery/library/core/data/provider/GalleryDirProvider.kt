package media.gallery.library.core.data.provider

/** Implemented by an Application that names the gallery's folders itself. */
interface GalleryDirProvider
