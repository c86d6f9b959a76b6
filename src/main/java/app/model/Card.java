/*
 * Card is a plain data holder for a card's text, icon and integer settings, and it can be passed
 * through Android Parcels. The no-argument constructor fills defaults, while the Parcel
 * constructor and writeToParcel mirror each other field by field. CREATOR is the hook that Android
 * uses to rebuild instances from a Parcel.
 */
package app.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.strings.StringDecoder;

public class Card implements Parcelable {

    public String title;
    public String summary;
    public String name;
    public String detail;
    public String tag;
    public Bitmap icon;
    public int level;

    public int size;

    public int flags;
    public int weight;
    public int order;
    public int scale;
    public String extra;
    public String link;

    /**
     * extra is the only field this constructor leaves untouched, so it stays null, as do tag, icon
     * and link.
     */
    public Card() {
        this.title = StringDecoder.decode(new byte[]{}, 129);
        this.level = 0;
        this.size = 1;
        this.flags = 0;
        this.weight = 1;
        this.scale = 1;
        this.name = StringDecoder.decode(new byte[]{}, 30);
        this.summary = "";
        this.detail = "";
        this.tag = null;
        this.icon = null;
        this.link = null;
        this.order = 1;

    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, because Parcel stores
     * values without names; reordering either side silently shifts every later value.
     */
    public Card(Parcel in) {
        this.title = in.readString();
        this.name = in.readString();
        this.level = in.readInt();
        this.size = in.readInt();
        this.flags = in.readInt();
        this.scale = in.readInt();
        this.weight = in.readInt();
        this.summary = in.readString();
        this.detail = in.readString();
        this.tag = in.readString();
        this.extra = in.readString();
        this.link = in.readString();
        // The Bitmap class loader lets the Parcel rebuild the icon, and a null icon written by
        // writeToParcel comes back as null.
        this.icon = in.readParcelable(Bitmap.class.getClassLoader());
        this.order = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeInt(this.level);
        dest.writeInt(this.size);
        dest.writeInt(this.flags);
        dest.writeInt(this.scale);
        dest.writeInt(this.weight);
        dest.writeString(this.summary);
        dest.writeString(this.detail);
        dest.writeString(this.tag);
        dest.writeString(this.extra);
        dest.writeString(this.link);
        // The icon goes last but one, so order is the final int written and must stay the final
        // one read.
        dest.writeParcelable(this.icon, 0);
        dest.writeInt(this.order);
    }

    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

}
