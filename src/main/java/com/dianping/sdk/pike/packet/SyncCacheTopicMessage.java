/*
 * Cached topic message that Gson fills from keys o, k and c and that can also cross Android
 * process or component bounds as a Parcelable. writeToParcel and CREATOR must handle the fields in
 * the same order: offset, keyName, content.
 */
package com.dianping.sdk.pike.packet;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

@Keep
public class SyncCacheTopicMessage implements Parcelable {

    @Expose
    @SerializedName("o")
    public int offset;
    @Expose
    @SerializedName("k")
    public String keyName;
    @Expose
    @SerializedName("c")
    public byte[] content;

    /**
     * Reads back in exactly the order writeToParcel writes. Reordering either side shifts every
     * value and corrupts the result.
     */
    public static final Parcelable.Creator<SyncCacheTopicMessage> CREATOR =
            new Parcelable.Creator<SyncCacheTopicMessage>() {
                @Override
                public SyncCacheTopicMessage createFromParcel(Parcel source) {
                    SyncCacheTopicMessage syncCacheTopicMessage = new SyncCacheTopicMessage();
                    syncCacheTopicMessage.offset = source.readInt();
                    syncCacheTopicMessage.keyName = source.readString();
                    // createByteArray pairs with writeByteArray, so a null content written out
                    // comes back as null, not as an empty array.
                    syncCacheTopicMessage.content = source.createByteArray();
                    return syncCacheTopicMessage;
                }

                @Override
                public SyncCacheTopicMessage[] newArray(int size) {
                    return new SyncCacheTopicMessage[size];
                }
            };

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SyncCacheTopicMessage{");
        sb.append("offset=").append(offset);
        sb.append(", keyName='").append(keyName).append('\'');
        // Arrays.toString prints "null" for a null array and lists every byte otherwise, so a
        // large content makes a long log string.
        sb.append(", content=").append(Arrays.toString(content));
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as CREATOR.createFromParcel reads.
        dest.writeInt(offset);
        dest.writeString(keyName);
        dest.writeByteArray(content);
    }
}
