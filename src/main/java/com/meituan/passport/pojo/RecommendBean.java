package com.meituan.passport.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A user that can log in again without typing (recommend login). Two beans are equal when they
 * are the same user id; toString is the JSON form stored in the recommend user list.
 */
public class RecommendBean implements Parcelable {
    public String phoneNum;
    public long userId;
    public String userName;
    public String avatarUrl;
    public String ticket;
    public int createUserApiType;
    public boolean isSystemUsername;
    public String loginTime;
    public int isLastLogin;

    public RecommendBean() {
    }

    protected RecommendBean(Parcel in) {
        phoneNum = in.readString();
        userId = in.readLong();
        userName = in.readString();
        avatarUrl = in.readString();
        ticket = in.readString();
        createUserApiType = in.readInt();
        isSystemUsername = in.readInt() != 0;
        loginTime = in.readString();
        isLastLogin = in.readInt();
    }

    /** Takes the stored fields of old (may be null) and overwrites them with the user's data. */
    public void copyFromUser(RecommendBean old, User user) {
        if (old != null) {
            createUserApiType = old.createUserApiType;
            loginTime = old.loginTime;
            isLastLogin = old.isLastLogin;
            ticket = old.ticket;
        }
        if (user != null) {
            userId = user.id;
            phoneNum = user.mobile;
            userName = user.username;
            avatarUrl = user.avatarurl;
            isSystemUsername = user.isSystemUsername;
            if (user.loginAuthTicket != null) {
                ticket = user.loginAuthTicket;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RecommendBean && ((RecommendBean) o).userId == userId;
    }

    @Override
    public int hashCode() {
        return (int) (userId ^ (userId >>> 32));
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNum);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(avatarUrl);
        dest.writeString(ticket);
        dest.writeInt(createUserApiType);
        dest.writeInt(isSystemUsername ? 1 : 0);
        dest.writeString(loginTime);
        dest.writeInt(isLastLogin);
    }

    public static final Creator<RecommendBean> CREATOR = new Creator<RecommendBean>() {
        @Override
        public RecommendBean createFromParcel(Parcel in) {
            return new RecommendBean(in);
        }

        @Override
        public RecommendBean[] newArray(int size) {
            return new RecommendBean[size];
        }
    };
}
