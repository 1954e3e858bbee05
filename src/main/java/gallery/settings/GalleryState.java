/*
 * Holds the gallery mode and permission flags in one lazily created, process-wide instance that
 * readers and writers share through getInstance(). Every flag starts false and the mode starts at
 * 0 until a setter changes it; setters only store values and notify no one, so readers see a
 * change on their next call.
 */
package gallery.settings;

public class GalleryState {

    private int mode;

    private boolean selectable;
    private boolean checkable;
    private boolean deletable;
    private boolean editable;
    private boolean shareable;

    /**
     * Created on the first getInstance() call and never reset, so the state lasts for the life of
     * the process.
     */
    private static GalleryState instance;

    public static GalleryState getInstance() {
        if (instance == null) instance = new GalleryState();
        return instance;
    }

    public int getMode() {
        return mode;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
