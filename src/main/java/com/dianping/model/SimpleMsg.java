/*
 * Message model carrying a code, tag, text, several optional fields and an enabled flag. It can be
 * built directly, decoded from an archive stream through FACTORY and unarchive, or moved across a
 * Parcel through CREATOR and writeToParcel. The Parcel constructor reads fields in the same order
 * writeToParcel writes them. Most methods first offer their work to a PatchProxy redirect and
 * return early when a patch takes it.
 */
package com.dianping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.Unarchivable;
import com.dianping.archive.Unarchiver;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SimpleMsg implements Parcelable, Unarchivable {
    public static final DecodingFactory<SimpleMsg> FACTORY = new DecodingFactory<SimpleMsg>() {

        // Hash 37021 yields an enabled instance with empty defaults. Any other hash yields a
        // disabled one, so callers can tell the two apart by enabled.
        public final SimpleMsg create(int hash) {
            return hash == 37021 ? new SimpleMsg() : new SimpleMsg(false);
        }
    };

    public static final Parcelable.Creator<SimpleMsg> CREATOR = new Parcelable.Creator<SimpleMsg>() {

        @Override
        public final SimpleMsg createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads fields in writeToParcel's order.
            return new SimpleMsg(in);
        }

        @Override
        public final SimpleMsg[] newArray(int size) {
            return new SimpleMsg[size];
        }
    };

    /**
     * Set true by every constructor except SimpleMsg(boolean). Parcel and archive input can
     * overwrite it.
     */
    public boolean enabled;
    public int code;
    public String tag;
    public String message;
    public int status;
    public static ChangeQuickRedirect changeQuickRedirect;

    public int sub;
    public String extra;

    public String remark;
    public int level;

    public int count;

    public String detail;

    static {
        PaladinReporter.reportId(7839955441748257031L);
    }

    /**
     * Sets only tag, message and code, marks the message enabled and sets detail to "". The other
     * fields keep their Java defaults of null or 0.
     */
    public SimpleMsg(String tag, String message, int code) {
        if (PatchProxy.isSupport(new Object[]{tag, message, new Integer(code)}, this, changeQuickRedirect, 8236304)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, new Integer(code)}, this, changeQuickRedirect, 8236304);
            return;
        }
        this.detail = "";
        enabled = true;
        this.tag = tag;
        this.message = message;
        this.code = code;
    }

    @Override
    public final void unarchive(Unarchiver unarchiver) throws ArchiveException {
        if (PatchProxy.isSupport(new Object[]{unarchiver}, this, changeQuickRedirect, 6625499)) {
            PatchProxy.accessDispatch(new Object[]{unarchiver}, this, changeQuickRedirect, 6625499);
            return;
        }
        // Reads member hashes until a value of zero or less ends the record. Each known hash fills
        // one field, and fields absent from the stream keep their prior values.
        while (true) {
            int key = unarchiver.readMemberHash();
            if (key <= 0) {
                break;
            }
            switch (key) {
                case 2633:
                    enabled = unarchiver.readBoolean();
                    break;
                case 141:
                    code = unarchiver.readInt();
                    break;
                case 14057:
                    tag = unarchiver.readString();
                    break;
                case 22454:
                    message = unarchiver.readString();
                    break;
                case 45243:
                    status = unarchiver.readInt();
                    break;
                case 29613:
                    sub = unarchiver.readInt();
                    break;
                case 25578:
                    extra = unarchiver.readString();
                    break;
                case 29544:
                    remark = unarchiver.readString();
                    break;
                case 17659:
                    level = unarchiver.readInt();
                    break;
                case 61413:
                    count = unarchiver.readInt();
                    break;
                case 36933:
                    detail = unarchiver.readString();
                    break;
                default:
                    // The value of an unknown hash is skipped, so the next readMemberHash starts
                    // at the following member.
                    unarchiver.skipAny();
                    break;
            }
        }
    }

    /**
     * Builds the fixed code-418 message with the given extra. remark stays null, and level and
     * count stay 0.
     */
    public SimpleMsg(String extra) {
        if (PatchProxy.isSupport(new Object[]{418, "yoda", "request hit yoda logic", 0, 0, extra}, this, changeQuickRedirect, 5647880)) {
            PatchProxy.accessDispatch(new Object[]{418, "yoda", "request hit yoda logic", 0, 0, extra}, this, changeQuickRedirect, 5647880);
            return;
        }
        this.detail = "";
        enabled = true;
        this.code = 418;
        this.tag = "yoda";
        this.message = "request hit yoda logic";
        this.status = 0;
        this.sub = 0;
        this.extra = extra;
    }

    /**
     * Every string starts as "" rather than null, so the getters return "" until a field is
     * overwritten.
     */
    public SimpleMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10003446)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10003446);
            return;
        }
        enabled = true;

        this.code = 0;
        this.tag = "";
        this.message = "";
        this.status = 0;
        this.sub = 0;
        this.extra = "";
        this.remark = "";
        this.level = 0;
        this.count = 0;
        this.detail = "";
    }

    /**
     * The argument is not read. The result is always disabled, with the same empty defaults as
     * SimpleMsg().
     */
    public SimpleMsg(boolean unused) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) 0)}, this, changeQuickRedirect, 8700979)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) 0)}, this, changeQuickRedirect, 8700979);
            return;
        }
        this.enabled = false;

        this.code = 0;
        this.tag = "";
        this.message = "";
        this.status = 0;
        this.sub = 0;
        this.extra = "";
        this.remark = "";
        this.level = 0;
        this.count = 0;
        this.detail = "";
    }

    public SimpleMsg(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 9602414)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 9602414);
            return;
        }
        this.detail = "";
        // enabled travels as an int, and only 1 reads as true. Every read below must keep
        // writeToParcel's order, or each later field gets the wrong value.
        enabled = in.readInt() == 1;

        this.code = in.readInt();
        this.tag = in.readString();
        this.message = in.readString();
        this.status = in.readInt();
        this.sub = in.readInt();
        this.extra = in.readString();
        this.remark = in.readString();
        this.level = in.readInt();
        this.count = in.readInt();
        this.detail = in.readString();
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final int getSub() {
        return sub;
    }

    // Parcelable
    @Override
    public final int describeContents() {
        return 0;
    }

    public final int getCode() {
        return code;
    }

    public final String getTag() {
        return tag;
    }

    @Override
    public final String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16064964)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16064964);
        }
        // For tag "net" and message "timeout" this gives "net : timeout".
        return this.tag + " : " + this.message;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        if (PatchProxy.isSupport(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, 11664744)) {
            PatchProxy.accessDispatch(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, 11664744);
            return;
        }
        // This order is the layout the Parcel constructor reads back, so adding or reordering a
        // field needs the same change there.
        out.writeInt(enabled ? 1 : 0);

        out.writeInt(this.code);

        out.writeString(this.tag);

        out.writeString(this.message);

        out.writeInt(this.status);

        out.writeInt(this.sub);

        out.writeString(this.extra);

        out.writeString(this.remark);

        out.writeInt(this.level);

        out.writeInt(this.count);

        out.writeString(this.detail);
    }

}
