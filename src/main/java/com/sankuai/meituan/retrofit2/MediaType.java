package com.sankuai.meituan.retrofit2;

/**
 * A parsed content type: the full string plus its type/subtype and charset parameter.
 */
public final class MediaType {
    public final String mediaType;
    public final String type;
    public final String charset;

    private MediaType(String mediaType, String type, String charset) {
        this.mediaType = mediaType;
        this.type = type;
        this.charset = charset;
    }

    /** Returns null for a null or blank string. */
    public static MediaType parse(String string) {
        if (string == null || string.trim().isEmpty()) {
            return null;
        }
        String[] parts = string.split(";");
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.toLowerCase().startsWith("charset=")) {
                charset = part.substring("charset=".length()).replace("\"", "");
            }
        }
        return new MediaType(string, parts[0].trim().toLowerCase(), charset);
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
