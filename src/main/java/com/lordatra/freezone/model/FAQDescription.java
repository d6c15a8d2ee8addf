/*
 * Parcelable wrapper around a single string, so it can travel in an Intent or Bundle. CREATOR
 * rebuilds it by reading back the string that writeToParcel wrote.
 */
package com.lordatra.freezone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FAQDescription implements Parcelable {
    /**
     * Android looks up this static field by the name CREATOR when unparcelling, so it must stay
     * public and keep that name.
     */
    public static final Creator<FAQDescription> CREATOR = new Creator<FAQDescription>() {
        @Override
        public final FAQDescription createFromParcel(Parcel parcel) {
            return new FAQDescription(parcel);
        }

        @Override
        public final FAQDescription[] newArray(int i) {
            return new FAQDescription[i];
        }
    };
    private String text;

    @Override
    public int describeContents() {
        return 0;
    }

    public FAQDescription() {
    }

    public FAQDescription(Parcel parcel) {
        this.text = parcel.readString();
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.text);
    }
}
