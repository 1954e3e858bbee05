/*
 * Base for the timeline entries. It holds the day, week, month and year keys that groupings
 * compare, plus the entry's index in the flat list. All of these are public fields with plain
 * accessors, so code may set them either way.
 */
package app.media.query;

import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem;

/**
 * An entry of the flat timeline list: a day header or a media item, keyed by day, week, month and
 * year (yyyy-MM-dd, yyyy-ww, yyyy-MM, yyyy).
 */
public abstract class GroupItem2 extends TimeLineChildItem {
    public String mDay;
    public String mWeek;
    public String mMonth;
    public String mYear;
    /** Index of the item in the flat list. */
    public int position;

    public String getDay() { return mDay; }

    public void setDay(String day) { mDay = day; }

    public String getWeek() { return mWeek; }

    public void setWeek(String week) { mWeek = week; }

    public String getMonth() { return mMonth; }

    public void setMonth(String month) { mMonth = month; }

    public String getYear() { return mYear; }

    public void setYear(String year) { mYear = year; }

    public int getPosition() { return position; }

    public void setPosition(int position) { this.position = position; }

    @Override
    public String getDateText() {
        // The day key doubles as the date text, so every entry of one day reports the same text;
        // it is null until a day is set.
        return mDay;
    }
}
