/*
 * Parameter object for writing EXIF tags: both the tag data and the source path are required. The
 * nested ExifData carries each tag as a string and translates orientation words into EXIF
 * Orientation values.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

import java.util.HashMap;
import java.util.Map;

@MsiSupport
public class WriteImageExifParam {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4841393940970614108L);
    }
    @MsiParamChecker(required = true)
    public ExifData exif;
    @MsiParamChecker(required = true)
    public String src;

    @MsiSupport
    public static class ExifData {
        /**
         * The values are the EXIF Orientation codes 1 to 8, where the mirrored right and left
         * cases are 5 and 7.
         */
        public static final Map<String, String> ORIENTATION_MAP = new HashMap<>();

        static {
            ORIENTATION_MAP.put("up", "1");
            ORIENTATION_MAP.put("up-mirrored", "2");
            ORIENTATION_MAP.put("down", "3");
            ORIENTATION_MAP.put("down-mirrored", "4");
            ORIENTATION_MAP.put("right", "6");
            ORIENTATION_MAP.put("right-mirrored", "5");
            ORIENTATION_MAP.put("left", "8");
            ORIENTATION_MAP.put("left-mirrored", "7");
        }

        /**
         * Exact, case-sensitive lookup, for example "right" gives "6", while "Right" or any
         * unknown word gives null.
         */
        public static String convertOrientationTextToValue(String text) {
            return ORIENTATION_MAP.get(text);
        }

        public String latitude;
        public String longitude;
        public String latitudeRef;
        public String longitudeRef;
        public String make;
        public String model;
        public String orientation;
        public String userComment;
        public String dateTime;
        public String dateTimeOriginal;
    }
}
