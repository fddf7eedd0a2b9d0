/*
 * A badge of the badge/badge.json catalog, or a saved one with its creation time. Parcelable, so
 * it travels as the "badge_bean" intent extra.
 */
package com.draratia.app.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parcel order is id, name, icon, description, creatTime in both writeToParcel and the Parcel
 * constructor; a new field must go at the same position in both, or every later value is read into
 * the wrong field.
 */
public class BadgeBean implements Parcelable {
    private int id;
    private String name;
    private String icon;
    private String description;
    private long creatTime;

    /**
     * Leaves id 0, the strings null and creatTime 0 until the setters fill them.
     */
    public BadgeBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a null name, icon or description comes back
     * as null, since writeString and readString carry null.
     */
    protected BadgeBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        icon = in.readString();
        description = in.readString();
        creatTime = in.readLong();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild the bean, for instance when
     * UnlockedActivity calls getParcelableExtra.
     */
    public static final Creator<BadgeBean> CREATOR = new Creator<BadgeBean>() {
        @Override
        public BadgeBean createFromParcel(Parcel in) {
            return new BadgeBean(in);
        }

        @Override
        public BadgeBean[] newArray(int size) {
            return new BadgeBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeLong(creatTime);
    }

    @Override
    public int describeContents() {
        // 0 because the bean holds no file descriptors.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * creatTime has no getter here, yet it still travels through the parcel.
     */
    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }
}
