/*
 * Groups the title, message, button labels, icon resource id, link, extra Bundle and flags of a
 * dialog, so they can travel as a Parcelable. The parcel order is title, msg, both button labels,
 * url, iconRes, extraData, isDownload, isBeKicked, extraMsg, userDefaultButton. This differs from
 * the order the fields are declared in, and the Parcel constructor must mirror writeToParcel step
 * for step.
 */
package com.milavan.sdk.common.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DialogModel implements Parcelable{
    public String title;
    public String NegativeButtonText;
    public String PositiveButtonText;
    public String msg;
    public String extraMsg;
    public int iconRes;
    public Bundle extraData;
    public String url;
    public boolean isDownload;
    public boolean isBeKicked;
    /**
     * Starts as true for instances built by a constructor; a copy rebuilt from a Parcel takes
     * whatever byte was written instead.
     */
    public boolean userDefaultButton = true;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.msg);
        dest.writeString(this.NegativeButtonText);
        dest.writeString(this.PositiveButtonText);
        dest.writeString(this.url);
        dest.writeInt(this.iconRes);
        dest.writeBundle(this.extraData);
        // Each flag is written as one byte, 1 or 0, and the Parcel constructor treats any nonzero
        // byte as true.
        dest.writeByte(this.isDownload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBeKicked ? (byte) 1 : (byte) 0);
        dest.writeString(this.extraMsg);
        dest.writeByte(this.userDefaultButton ? (byte) 1 : (byte) 0);
    }

    public DialogModel() {
    }

    /**
     * Sets only title, msg, extraData and url; the button labels and extraMsg stay null and
     * iconRes stays 0.
     */
    public DialogModel(String title, String msg, Bundle extraData, String url) {
        this.title = title;
        this.msg = msg;
        this.extraData = extraData;
        this.url = url;
    }

    /**
     * The parameters put msg first and title third, unlike the shorter constructor. Most
     * parameters are Strings, so swapped arguments still compile and produce a mislabeled dialog.
     */
    public DialogModel(String msg, String NegativeButtonText, String title, String PositiveButtonText, int iconRes, Bundle extraData, String url) {
        this.msg = msg;
        this.NegativeButtonText = NegativeButtonText;
        this.title = title;
        this.PositiveButtonText = PositiveButtonText;
        this.iconRes = iconRes;
        this.extraData = extraData;
        this.url = url;
    }

    public DialogModel(Parcel in) {
        this.title = in.readString();
        this.msg = in.readString();
        this.NegativeButtonText = in.readString();
        this.PositiveButtonText = in.readString();
        this.url = in.readString();
        this.iconRes = in.readInt();
        this.extraData = in.readBundle();
        this.isDownload = in.readByte() != 0;
        this.isBeKicked = in.readByte() != 0;
        this.extraMsg = in.readString();
        this.userDefaultButton = in.readByte() != 0;
    }

    public static final Creator<DialogModel> CREATOR = new Creator<DialogModel>() {
        @Override
        public DialogModel createFromParcel(Parcel source) {
            return new DialogModel(source);
        }

        @Override
        public DialogModel[] newArray(int size) {
            return new DialogModel[size];
        }
    };
}
