/*
 * Model of one promotional game, read from JSON through the @SerializedName field names and passed
 * between Android components as a Parcelable. Gson fills the private fields directly, while code
 * builds instances through the two-argument constructor and the setters. Identity rests on the id:
 * equals compares id and url, and hashCode uses the id alone, so two equal games always share a
 * hash. The parcel form is a fixed sequence of fields that writeToParcel and the Parcel
 * constructor must keep in the same order.
 */
package com.fenvaro.promotiongame.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class Game implements Parcelable {
    /**
     * Orientation values; GameDialogHelper treats only ORIENTATION_LANDSCAPE specially and handles
     * any other value, including unknown ones, as portrait.
     */
    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {}
    @SerializedName("id")
    private int mId;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("iconUrl")
    private String mIconUrl;
    @SerializedName("adUrl")
    private String mAdUrl;
    @SerializedName("orientation")
    private int mOrientation;

    /**
     * Sets only id and orientation; url, title, icon url and ad url stay null until their setters
     * run.
     */
    public Game(int mId, int mOrientation) {
        this.mId = mId;
        this.mOrientation = mOrientation;
    }

    public int getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public String getAdUrl() {
        return mAdUrl;
    }

    public void setAdUrl(String mAdUrl) {
        this.mAdUrl = mAdUrl;
    }


    public void setId(int mId) {
        this.mId = mId;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setOrientation(int mOrientation) {
        this.mOrientation = mOrientation;
    }

    @Override
    public int hashCode() {
        // Equals the id itself, since an Integer hashes to its int value; for id 42 the hash is
        // 42.
        return Integer.valueOf(getId()).hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Game)) {
            return false;
        }
        Game game = (Game) obj;
        // TextUtils.equals treats two null urls as equal, so two games with id 7 and no url on
        // either side compare equal.
        return TextUtils.equals(game.getUrl(), getUrl()) && game.getId() == getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is id, url, title, icon url, orientation; the Parcel constructor reads in
        // exactly this order, so adding or moving a field means changing both places.
        dest.writeInt(this.mId);
        dest.writeString(this.mUrl);
        dest.writeString(this.mTitle);
        dest.writeString(this.mIconUrl);
        dest.writeInt(this.mOrientation);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; a mismatch would shift every later value
     * into the wrong field.
     */
    public Game(Parcel in) {
        this.mId = in.readInt();
        this.mUrl = in.readString();
        this.mTitle = in.readString();
        this.mIconUrl = in.readString();
        this.mOrientation = in.readInt();
    }

    /**
     * Lets the framework rebuild Game objects and arrays from a parcel.
     */
    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel source) {
            return new Game(source);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
}
