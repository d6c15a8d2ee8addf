/*
 * FAQ entry with a topic and a description. Gson fills it from the FAQ endpoint, and it is
 * Parcelable so it can be passed between components.
 */
package com.lordatra.freezone.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FAQModel implements Parcelable {
    public static final Creator<FAQModel> CREATOR = new Creator<FAQModel>() {
        @Override
        public final FAQModel createFromParcel(Parcel parcel) {
            return new FAQModel(parcel);
        }

        @Override
        public final FAQModel[] newArray(int i) {
            return new FAQModel[i];
        }
    };
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("topic")
    private String topic;

    @Override
    public int describeContents() {
        return 0;
    }

    public FAQModel() {
    }

    /**
     * Reads topic and then description, the same order in which writeToParcel writes them;
     * changing the order on only one side would swap the two values.
     */
    public FAQModel(Parcel parcel) {
        this.topic = parcel.readString();
        this.description = parcel.readString();
    }

    public final String getTopic() {
        return this.topic;
    }

    public final String getDescription() {
        return this.description;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.topic);
        parcel.writeString(this.description);
    }
}
