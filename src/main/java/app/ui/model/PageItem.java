/*
 * Carries a page's text fields, counters and optional icon as a Parcelable so it can travel in an
 * Intent; writeToParcel and the Parcel constructor must keep the same field order, and CREATOR
 * joins the two.
 */
package app.ui.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.strings.StringDecoder2;

public class PageItem implements Parcelable {
    /**
     * content has no initializer, so a new item starts with content, url and tag all null; the
     * Parcel constructor replaces each of them.
     */
    public String title = StringDecoder2.decode(new byte[]{},130),subtitle = StringDecoder2.decode(new byte[]{},83),description="",label="",url=null,content,tag=null;

    public int offset = 0;
    public int weight = 1;
    public int flags = 0;
    public int mode = 1;
    public int count = 1;

    public int level = 1;
    public Bitmap icon = null;

    public PageItem(){

    }
    public PageItem(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        offset = in.readInt();
        weight = in.readInt();
        flags = in.readInt();
        // count is read before mode, matching the write order below rather than the declaration
        // order; swapping either side would put each value into the other field.
        count = in.readInt();
        mode =in.readInt();
        description = in.readString();
        label = in.readString();
        url = in.readString();
        content = in.readString();
        tag = in.readString();
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        level = in.readInt();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(offset);
        dest.writeInt(weight);
        dest.writeInt(this.flags);
        dest.writeInt(count);
        dest.writeInt(mode);
        dest.writeString(description);
        dest.writeString(label);
        dest.writeString(url);
        dest.writeString(content);
        dest.writeString(tag);
        // The icon is written with flag 0 and read back with the Bitmap class loader; a null icon
        // round-trips as null.
        dest.writeParcelable(icon,0);
        dest.writeInt(level);
    }

    public static final Creator<PageItem> CREATOR = new Creator<PageItem>() {
        @Override
        public PageItem createFromParcel(Parcel in) {
            return new PageItem(in);
        }

        @Override
        public PageItem[] newArray(int size) {
            return new PageItem[size];
        }
    };
}
