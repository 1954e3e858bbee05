/*
 * Base for gallery items that cover a span of time. It stores the start and end times and the
 * added, taken and modified times of the source media. Items are ordered by the later of the end
 * time and the taken time, newest first.
 */
package app.photo.gallery.data.core.model;

import app.media.gallery.data.core.query.GalleryItem;

/**
 * A gallery item that spans the taken times of its media (ms), with the dates of the media it was
 * made from; the one with the newest media sorts first.
 */
public abstract class DateRangeItem extends GalleryItem {
    private long startTime;
    private long endTime;
    private long dateAdded;
    private long dateTaken;
    private long dateModified;

    public long getStartTime() { return startTime; }

    public void setStartTime(long startTime) { this.startTime = startTime; }

    public long getEndTime() { return endTime; }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    public long getDateAdded() { return dateAdded; }

    public void setDateAdded(long dateAdded) { this.dateAdded = dateAdded; }

    public long getDateTaken() { return dateTaken; }

    public void setDateTaken(long dateTaken) { this.dateTaken = dateTaken; }

    public long getDateModified() { return dateModified; }

    public void setDateModified(long dateModified) { this.dateModified = dateModified; }

    /** The newest time the item stands for. */
    public long getSortTime() {
        // With endTime 100 and dateTaken 150 this gives 150; fields never set stay 0.
        return Math.max(endTime, dateTaken);
    }

    @Override
    public int compareTo(GalleryItem other) {
        // Puts other's time first for descending order. Sort times 200 here and 100 there give -1,
        // so this item comes first. Any other kind of GalleryItem compares as 0.
        return other instanceof DateRangeItem ? Long.compare(((DateRangeItem) other).getSortTime(), getSortTime()) : 0;
    }
}
