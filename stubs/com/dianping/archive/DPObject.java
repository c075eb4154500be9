// Stand-in for the outside DP archive library (com.dianping.archive): a decoded generic object whose
// members are looked up by name through this stand-in's member hash (see hash), read from the layout
// that this stand-in's Unarchiver reads.
package com.dianping.archive;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class DPObject implements Unarchivable {

    public static final DecodingFactory<DPObject> DECODER = new DecodingFactory<DPObject>() {
        @Override
        public DPObject create(int hash) {
            return new DPObject();
        }
    };

    public final Map<Integer, Object> members = new LinkedHashMap<>();

    /** This stand-in's member hash of a name: 16 bits, never 0. */
    public static int hash(String name) {
        int h = name.hashCode();
        int v = (h ^ (h >>> 16)) & 0xffff;
        return v == 0 ? 1 : v;
    }

    @Override
    public void unarchive(Unarchiver unarchiver) throws ArchiveException {
        int hash;
        while ((hash = unarchiver.readMemberHash()) != 0) {
            switch (unarchiver.currentType()) {
                case 'B':
                    members.put(hash, unarchiver.readBoolean());
                    break;
                case 'I':
                    members.put(hash, unarchiver.readInt());
                    break;
                case 'S':
                case 'N':
                    members.put(hash, unarchiver.readString());
                    break;
                case 'O':
                    members.put(hash, unarchiver.readObject(DECODER, hash));
                    break;
                default:
                    unarchiver.skipAny();
                    break;
            }
        }
    }

    /** The string member of that name, or null. */
    public String l(String name) {
        Object value = members.get(hash(name));
        return value == null ? null : String.valueOf(value);
    }

    /** All members as JSON text keyed by hash. */
    public String m() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<Integer, Object> entry : members.entrySet()) {
                Object value = entry.getValue();
                json.put(String.valueOf(entry.getKey()), value instanceof DPObject ? new JSONObject(((DPObject) value).m()) : value);
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
