/*
 * Holds uploaded parts and writes them, sorted by part number, as the XML body that completes a
 * multipart upload.
 */
package com.meituan.android.mss.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The parts that make up the object; written as the XML body of the complete request.
 */
public final class CompleteMultipartUpload {
    public final List<Part> parts = new CopyOnWriteArrayList<>();

    public String toXml() {
        // Sorting a copy leaves parts in insertion order and lets other threads keep adding to the
        // CopyOnWriteArrayList.
        List<Part> sorted = new ArrayList<>(parts);
        Collections.sort(sorted, new Comparator<Part>() {
            @Override
            public int compare(Part a, Part b) {
                return Long.compare(a.PartNumber, b.PartNumber);
            }
        });
        // Parts numbered 3, 1, 2 come out as 1, 2, 3; with no parts the result is only the opening
        // and closing tags.
        StringBuilder sb = new StringBuilder("<CompleteMultipartUpload>");
        for (Part part : sorted) {
            sb.append("<Part><PartNumber>").append(part.PartNumber).append("</PartNumber><ETag>")
                    .append(part.ETag).append("</ETag></Part>");
        }
        return sb.append("</CompleteMultipartUpload>").toString();
    }
}
