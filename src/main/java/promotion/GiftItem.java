/*
 * Plain holder for one gift's store address, title, description, icon address and package name;
 * each getter returns its field as stored, which is null when unset.
 */
package promotion;

/**
 * One gift of the promotion list: another app of the maker, with its store address.
 */
public class GiftItem {
    private String url;
    private String title;
    private String description;
    private String imageUrl;
    private String packageName;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
