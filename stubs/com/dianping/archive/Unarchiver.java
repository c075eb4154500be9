// Stand-in for the outside DP archive library (com.dianping.archive). This stand-in reads its own
// plain binary layout: members of [u16 member hash][u8 type][value] up to a hash of 0 or the end;
// types 'B' boolean (1 byte), 'I' int (4 bytes, big-endian), 'S' string (u16 length + UTF-8),
// 'N' null, 'O' object (nested members up to hash 0).
package com.dianping.archive;

import java.nio.charset.Charset;

public class Unarchiver {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final byte[] data;
    private int pos;
    private int type;

    public Unarchiver(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    private int u8() throws ArchiveException {
        if (pos >= data.length) {
            throw new ArchiveException("unexpected end of archive");
        }
        return data[pos++] & 0xff;
    }

    private int u16() throws ArchiveException {
        return (u8() << 8) | u8();
    }

    /** The next member's hash, 0 at the end of the current object. */
    public int readMemberHash() throws ArchiveException {
        if (pos >= data.length) {
            return 0;
        }
        int hash = u16();
        if (hash == 0) {
            return 0;
        }
        type = u8();
        return hash;
    }

    public boolean readBoolean() throws ArchiveException {
        expect('B');
        return u8() != 0;
    }

    public int readInt() throws ArchiveException {
        expect('I');
        return (u8() << 24) | (u8() << 16) | (u8() << 8) | u8();
    }

    public String readString() throws ArchiveException {
        if (type == 'N') {
            return null;
        }
        expect('S');
        int length = u16();
        if (pos + length > data.length) {
            throw new ArchiveException("string past end of archive");
        }
        String s = new String(data, pos, length, UTF8);
        pos += length;
        return s;
    }

    /** Reads a nested object into a model made by the factory. */
    public <T extends Unarchivable> T readObject(DecodingFactory<T> factory, int hash) throws ArchiveException {
        if (type == 'N') {
            return null;
        }
        expect('O');
        T model = factory.create(hash);
        model.unarchive(this);
        return model;
    }

    /** The type of the member just read: 'B', 'I', 'S', 'N' or 'O'. */
    public int currentType() {
        return type;
    }

    public void skipAny() throws ArchiveException {
        switch (type) {
            case 'B':
                pos += 1;
                break;
            case 'I':
                pos += 4;
                break;
            case 'S':
                pos += u16();
                break;
            case 'N':
                break;
            case 'O':
                int hash;
                while ((hash = readMemberHash()) != 0) {
                    skipAny();
                }
                break;
            default:
                throw new ArchiveException("unknown member type " + type);
        }
        if (pos > data.length) {
            throw new ArchiveException("unexpected end of archive");
        }
    }

    private void expect(char expected) throws ArchiveException {
        if (type != expected) {
            throw new ArchiveException("member is " + (char) type + ", not " + expected);
        }
    }
}
