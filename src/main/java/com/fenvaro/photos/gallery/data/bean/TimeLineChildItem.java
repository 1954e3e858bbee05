/*
 * Base type of grid cells, giving each a date text that is null unless a subclass overrides
 * getDateText.
 */
package com.fenvaro.photos.gallery.data.bean;

/**
 * One cell of a gallery grid: a date header, a media item, or an album header or footer.
 */
public abstract class TimeLineChildItem {

    /**
     * The date this cell stands under (yyyy-MM-dd), or null for cells that have none.
     */
    public String getDateText() {
        return null;
    }
}
