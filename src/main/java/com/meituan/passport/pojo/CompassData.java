/*
 * Models a response with an integer code, a message and a Data payload; Data carries a version
 * plus lists of LoginType and Problem entries. Gson maps the snake_case JSON keys onto the
 * annotated fields, and all three nested classes are Parcelable so the payload can be written to
 * and rebuilt from a Parcel. Each class writes its fields in writeToParcel and reads them back in
 * its Parcel constructor in the same order, and Data hands its lists to the nested CREATORs, so
 * any field change must be mirrored on both sides.
 */
package com.meituan.passport.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/*
* 接口完全返回体
* */
public class CompassData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String message;
    public Data data;

    static {
        PaladinReporter.reportId(2877939791823277612L);
    }

    public static class Data implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * public static final Creator<Data> CREATOR 增加一个名为CREATOR，
         * 实现Parcelable.Creator<T>接口的静态成员变量， 它内部实现了从Parcel中创建指定对象和数组的方法。
         * android系统会调用该变量得到我们想要的Parcelable类型数据
         */
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                // Rebuilds a Data by reading the Parcel in the order writeToParcel wrote it.
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                // Returns an array of the requested length whose slots are all null.
                return new Data[size];
            }
        };

        public String version;

        /**
         * Gson fills this from the JSON key login_entities, so renaming the Java field is harmless
         * but the key must stay as written.
         */
        @SerializedName("login_entities")
        public List<LoginType> loginEntities;

        @SerializedName("has_problem_entities")
        public List<Problem> problemEntities;

        /*
        *  构造函数
        * */
        public Data(Parcel p) {
            // If a redirect handles construction, it returns before any read, leaving all three
            // fields null.
            if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, 12095797)) {
                PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, 12095797);
                return;
            }
            // Reads must follow the write order in writeToParcel: version, then login entities,
            // then problem entities; swapping two would hand one list's bytes to the other
            // creator.
            this.version = p.readString();
            // createTypedArrayList returns null when writeTypedList recorded a null list, so both
            // lists may be null after unparcelling.
            this.loginEntities = p.createTypedArrayList(LoginType.CREATOR);
            this.problemEntities = p.createTypedArrayList(Problem.CREATOR);
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 470722)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 470722);
            }
            // Lists are rendered through Utils.listToString and wrapped in single quotes like the
            // version.
            return "Data{" +
                    "version='" + version + '\'' +
                    ", loginEntities='" + Utils.listToString(loginEntities) + '\'' +
                    ", problemEntities='" + Utils.listToString(problemEntities) + '\'' +
                    '}';
        }

        /**
         * @Description 写出去
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect,
                    16209799)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this,
                        changeQuickRedirect,
                        16209799);
                return;
            }
            dest.writeString(this.version);
            // writeTypedList writes the element count, or -1 for a null list, followed by each
            // element's own writeToParcel output.
            dest.writeTypedList(this.loginEntities);
            dest.writeTypedList(this.problemEntities);

        }

        @Override
        public int describeContents() {
            // Zero means none of the flattened content contains file descriptors.
            return 0;
        }
    }

    /**
     * 每个登陆方式的详细信息
     */
    public static class LoginType implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Parcelable.Creator<LoginType> CREATOR = new Parcelable.Creator<LoginType>() {
            @Override
            public LoginType createFromParcel(Parcel source) {
                return new LoginType(source);
            }

            @Override
            public LoginType[] newArray(int size) {
                return new LoginType[size];
            }
        };
        /**
         * Login method name and its extra parameter, both plain strings that may be null.
         */
        public String name;
        /**
         * Populated from the JSON key extra_param.
         */
        @SerializedName("extra_param")
        public String extraParam;

        public LoginType(Parcel p) {
            // A redirected constructor returns early, leaving name and extraParam null.
            if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, 10998607)) {
                PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, 10998607);
                return;
            }
            // Read order name then extraParam must match the two writeString calls in
            // writeToParcel.
            this.name = p.readString();
            this.extraParam = p.readString();
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12664697)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12664697);
            }
            return "LoginType{" +
                    "name='" + name + '\'' +
                    ", extraParam='" + extraParam + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect,
                    2723990)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this,
                        changeQuickRedirect,
                        2723990);
                return;
            }
            // Written in the same order the Parcel constructor reads them.
            dest.writeString(this.name);
            dest.writeString(this.extraParam);
        }
    }

    /**
     * 用户疑问内容
     */
    public static class Problem implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<Problem> CREATOR = new Creator<Problem>() {
            @Override
            public Problem createFromParcel(Parcel source) {
                return new Problem(source);
            }

            @Override
            public Problem[] newArray(int size) {
                return new Problem[size];
            }
        };
        public String name;
        public String title;
        public String url;
        public boolean show;

        public Problem(Parcel p) {
            // When redirected, every field keeps its default: null strings and show false.
            if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, 1830503)) {
                PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, 1830503);
                return;
            }
            this.name = p.readString();
            this.title = p.readString();
            this.url = p.readString();
            // Booleans travel as a byte: writeToParcel stores 1 for true and 0 for false, and any
            // nonzero byte reads back as true.
            this.show = p.readByte() != 0;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1115638)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1115638);
            }
            // show is printed quoted like the strings, for example show='true'.
            return "Problem{" +
                    "name='" + name + '\'' +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    ", show='" + show + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect,
                    9597617)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this,
                        changeQuickRedirect,
                        9597617);
                return;
            }
            // Order name, title, url, show mirrors the constructor; the boolean goes last as a
            // single byte.
            dest.writeString(this.name);
            dest.writeString(this.title);
            dest.writeString(this.url);
            dest.writeByte((byte) (this.show ? 1 : 0));
        }
    }
}
