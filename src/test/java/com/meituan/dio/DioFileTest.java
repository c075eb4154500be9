/*
 * Builds a small archive on disk in the layout DioFile reads (magic bytes, an int header length, a
 * space-padded JSON index of entries, then the entry bodies back to back), and checks that DioFile
 * addresses entries by archive path plus inner path. The test covers existence, reading through a
 * stream, listing of the root and of an implied folder, extraction to a plain file, and rejection
 * of a plain directory as an archive.
 */
package com.meituan.dio;

import com.meituan.dio.easy.DioFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DioFileTest {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * names and bodies are parallel arrays of equal length. Offsets are first recorded relative to
     * the data section and then rewritten as absolute file positions.
     */
    private File archive(String[] names, String[] bodies) throws Exception {
        JSONArray entries = new JSONArray();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int offset = 0;
        for (int i = 0; i < names.length; i++) {
            byte[] body = bodies[i].getBytes(UTF8);
            entries.put(new JSONObject().put("name", names[i]).put("offset", offset).put("length", body.length));
            data.write(body);
            offset += body.length;
        }
        // offsets are from the archive start: shift by the header once its size is known
        byte[] probe = new JSONObject().put("entries", entries).toString().getBytes(UTF8);
        // Shifting the offsets adds digits, so the final index is longer than the probe and the 20
        // spare bytes absorb that growth. For example, the three entries below give a 143-byte
        // probe and a header of 171, and offsets 0, 8 and 15 become 171, 179 and 186, which is
        // five more characters. The 8 is taken as the magic plus the 4-byte length, so the shifted
        // offsets match real positions only when MAGIC is 4 bytes long.
        int header = 8 + probe.length + 20;
        JSONArray shifted = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject e = entries.getJSONObject(i);
            shifted.put(new JSONObject().put("name", e.getString("name")).put("offset", e.getInt("offset") + header).put("length", e.getInt("length")));
        }
        byte[] index = new JSONObject().put("entries", shifted).toString().getBytes(UTF8);
        // The index is left-aligned and padded with spaces so that the written length stays header
        // - 8 however long the final index came out; an index longer than the padding would make
        // arraycopy throw IndexOutOfBoundsException.
        byte[] padded = new byte[header - 8];
        java.util.Arrays.fill(padded, (byte) ' ');
        System.arraycopy(index, 0, padded, 0, index.length);
        File file = tmp.newFile("pkg.dio");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        // The order is fixed: magic, then the big-endian padding length from DataOutputStream,
        // then the padded index, then the bodies at the offsets computed above.
        out.write(DioFormat.MAGIC);
        out.writeInt(padded.length);
        out.write(padded);
        out.write(data.toByteArray());
        out.close();
        return file;
    }

    /** Entries of an archive are listed, read and extracted by path. */
    @Test
    public void readsEntriesThroughArchivePaths() throws Exception {
        File file = archive(new String[]{"app.js", "pages/a.js", "pages/b.css"}, new String[]{"var app;", "page(a)", ".b{}"});
        DioFile page = new DioFile(file.getPath(), "pages/a.js");
        assertTrue(page.isDioFile());
        assertTrue(page.exists());
        assertFalse(new DioFile(file.getPath(), "pages/none.js").exists());

        InputStream in = page.getInputStream();
        byte[] read = new byte[64];
        int n = in.read(read);
        in.close();
        assertEquals("page(a)", new String(read, 0, n, UTF8));

        // The root holds app.js and the implied "pages" folder, so it lists 2 entries even though
        // the archive has three.
        DioFile[] root = new DioFile(file.getPath()).listFiles();
        assertEquals(2, root.length);
        assertEquals(2, new DioFile(file.getPath(), "pages").listFiles().length);
        // An entry that is a file lists as null rather than as an empty array.
        assertNull(new DioFile(file.getPath(), "app.js").listFiles());

        File out = new File(tmp.getRoot(), "out/b.css");
        // The single-string form joins archive path and inner path with "/". The "out" folder is
        // never created by the test, so extractTo has to make it.
        new DioFile(file.getPath() + "/pages/b.css").extractTo(out);
        assertArrayEquals(".b{}".getBytes(UTF8), Files.readAllBytes(out.toPath()));
        // A plain directory is not taken as an archive.
        assertFalse(new DioFile(tmp.getRoot().getPath()).isDioFile());
    }
}
