/*
 * Builds an old and a new attachment folder with overlapping names, merges the old one into the
 * new one with AttachmentActionUtil.copyDirectory and deletes the old one. The assertions then
 * check how each clash was settled. A name that holds different content keeps the new file and
 * gets the old one under a numbered name. Equal content is not copied a second time, and
 * subfolders are merged rather than replaced.
 */
package com.vivo.email.ui.main.attachment;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Moving the old attachment folder into the new one, as the start of the main screen does. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AttachmentActionUtilTest {
    /**
     * Gives each run fresh folders that JUnit removes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String read(File f) throws IOException {
        return FileUtils.readFileToString(f, StandardCharsets.UTF_8);
    }

    /**
     * FileUtils creates missing parent folders, so paths such as "photos/a.png" need no mkdirs.
     */
    private static void write(File f, String text) throws IOException {
        FileUtils.writeStringToFile(f, text, StandardCharsets.UTF_8);
    }

    @Test
    public void movingTheOldFolderKeepsFilesWhoseNamesTheNewFolderHolds() throws IOException {
        File old = tmp.newFolder("Email");
        // Nested as Download/Email under the temporary root, apart from the old Email folder.
        File fresh = tmp.newFolder("Download", "Email");
        write(new File(old, "report.pdf"), "old report");
        write(new File(old, "same.txt"), "same");
        write(new File(old, "photos/a.png"), "old a");
        write(new File(fresh, "report.pdf"), "new report");
        write(new File(fresh, "same.txt"), "same");
        write(new File(fresh, "photos/b.png"), "new b");
        // as migrateEmailDirectory moves it: copy, then delete the old folder
        AttachmentActionUtil.copyDirectory(old, fresh);
        FileUtils.deleteDirectory(old);
        // report.pdf clashed with different content, so the new file keeps its name and the old
        // one lands beside it as report-1.pdf.
        assertEquals("new report", read(new File(fresh, "report.pdf")));
        assertEquals("old report", read(new File(fresh, "report-1.pdf")));
        assertEquals("old a", read(new File(fresh, "photos/a.png")));
        // The photos folder existed on both sides and ends up holding both a.png and b.png.
        assertEquals("new b", read(new File(fresh, "photos/b.png")));
        // a file of the same content is not copied twice
        assertEquals(4, fresh.list().length);
    }
}
