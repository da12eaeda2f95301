/*
 * Tests the io helpers on real files inside a JUnit temporary folder. They cover unique naming,
 * recursive removal, zipping with UnZip as the round trip, streaming a zip through ZipFactory, and
 * charset detection. Each test writes its input, runs the helper, and then reads the result back
 * from disk or from memory. The checks compare exact names, counts or bytes rather than only
 * checking that no exception was thrown.
 */
package com.vivo.email.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipInputStream;

/** The file rules of the io package: unique names, removal, and a zip that unzips to the same files. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class IoRulesTest {
    /**
     * TemporaryFolder makes a fresh root before each test and deletes it afterwards, so fixed
     * names like "attachments" or "out.zip" never meet leftovers from another test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * FileWriter encodes with the platform default charset. The test texts are plain ASCII, so the
     * later reads as UTF-8 still match.
     */
    private static void write(File f, String text) throws IOException {
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
    }

    @Test
    public void uniqueFilesAndRemoval() throws IOException {
        File dir = tmp.newFolder("attachments");
        File first = FileEx.createUniqueFile(new File(dir, "a.b.txt"), true);
        // This call only gets an indexed name because the first call created the file on disk
        // rather than just choosing a name. The index goes before the last dot only: "a.b.txt"
        // becomes "a.b-1.txt".
        File second = FileEx.createUniqueFile(new File(dir, "a.b.txt"), true);
        assertEquals("a.b.txt", first.getName());
        assertEquals("a.b-1.txt", second.getName());
        // Without automatic indexes an existing name gives no file.
        assertEquals(null, FileEx.createUniqueFile(new File(dir, "a.b.txt"), false));

        File sub = new File(dir, "sub");
        // With false, makePath is expected to create the directory and report true.
        assertTrue(FileEx.makePath(sub, false));
        write(new File(sub, "c.eml"), "x");
        // rmPath counts what it removed: three files and the emptied directory, the root stays.
        assertEquals(4, FileExKt.rmPath(dir, false, null));
        // Passing false keeps the root itself: only its contents are removed, including the
        // subdirectory and its file.
        assertTrue(dir.exists());
        assertEquals(0, dir.list().length);
    }

    @Test
    public void zipThenUnzipGivesTheSameFiles() throws IOException {
        File src = tmp.newFolder("src");
        File a = new File(src, "a.txt");
        File b = new File(src, "b.txt");
        write(a, "alpha");
        write(b, "beta");
        File archive = new File(tmp.getRoot(), "out.zip");

        // Kotlin lambdas called from Java must return Unit, hence Unit.INSTANCE. The progress
        // arguments (total, cursor, entry) are ignored here.
        Zip.Result result = new Zip(Arrays.asList(a, b), archive, false, false)
                .zip((total, cursor, entry) -> kotlin.Unit.INSTANCE);
        assertTrue(archive.isFile());
        assertTrue(result.getSuccess());
        // An existing archive is never overwritten.
        try {
            // If zip returns normally, assertFalse throws an AssertionError. That is an Error, not
            // an Exception, so it escapes the catch below and fails the test.
            new Zip(Arrays.asList(a), archive, false, false).zip((t, c, e) -> kotlin.Unit.INSTANCE);
            assertFalse("second zip to the same file must fail", true);
        } catch (Exception expected) {
            // The catch takes any Exception, so this narrows the expected failure to an
            // IOException.
            assertTrue(expected instanceof IOException);
        }

        File dest = tmp.newFolder("dest");
        // unzip(null) runs without a progress callback. The files land directly under dest, which
        // shows the archive stored bare file names and not the src folder path.
        List<File> files = new UnZip(archive, dest, true, false).unzip(null);
        assertEquals(2, files.size());
        assertEquals("alpha", new String(Files.readAllBytes(new File(dest, "a.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("beta", new String(Files.readAllBytes(new File(dest, "b.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void zipFactoryStreamsALargeFileWhole() throws IOException {
        // as the phone transfer streams a saved eml of 200 KB
        byte[] data = new byte[200_000];
        // The fixed seed makes the data the same on every run, and random bytes compress poorly,
        // so the zip stream is long enough to need many reads of the 4096-byte buffer.
        new Random(1).nextBytes(data);
        File eml = new File(tmp.getRoot(), "big.eml");
        Files.write(eml.toPath(), data);
        ZipFactory factory = new ZipFactory(0L);
        factory.prepare(Collections.singletonList(new ZipFactory.Element(eml, "EML/big.eml")));
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read works like InputStream.read: it fills part of the buffer and returns the count. The
        // loop ends on 0 or -1.
        for (int n; (n = factory.read(buffer)) > 0; ) {
            sent.write(buffer, 0, n);
        }
        factory.close();

        // The bytes are read back with java.util.zip, so the output must be a standard zip whose
        // first entry has the name and content given to prepare.
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(sent.toByteArray()))) {
            assertEquals("EML/big.eml", in.getNextEntry().getName());
            assertArrayEquals(data, in.readAllBytes());
        }
    }

    @Test
    public void aReadCutInsideACharacterIsStillUtf8() {
        // a read that stops inside the last character of a UTF-8 text
        byte[] whole = "mail \u90ae\u4ef6".getBytes(StandardCharsets.UTF_8);
        // "mail " is 5 bytes and each of the two escaped characters takes 3 bytes in UTF-8, so
        // whole is 11 bytes. The copy keeps 10, ending in the middle of the last character.
        assertEquals("UTF-8", Encoding.detectCharsetName(Arrays.copyOf(whole, whole.length - 1)));
    }
}
