package listener

/** Marks a photos page of another app's gallery. */
interface PhotosListener
