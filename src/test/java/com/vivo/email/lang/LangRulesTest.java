package com.vivo.email.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.LongSparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The naming rules of the lang package, and the Base64 parcel form of a LongSparseArray. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LangRulesTest {

    @Test
    public void namesSplitAsTheScreensShowThem() {
        // An address splits at its last '@'.
        EmailName name = EmailName.of("a@b@mail.example.com");
        assertEquals("a@b", name.getUserName());
        assertEquals("mail.example.com", name.getDomain());

        // A file name keeps its inner dots in the simple name; a name without a dot has no suffix.
        FileName file = FileName.of("report.final.pdf");
        assertEquals("report.final", file.getSimpleName());
        assertEquals("pdf", file.getSuffixName());
        assertEquals("", FileName.of("README").getSuffixName());
        // Truncating keeps the suffix and puts an ellipsis before it.
        assertEquals("abcd\u2026txt", FileName.of("abcdefgh.txt").truncate(8));
        assertFalse(FileName.of("a:b.txt").isValid());

        assertFalse(StringEx.isNumeric(""));
        assertTrue(StringEx.isDigits("0123"));
        assertFalse(StringEx.isDigits("12a"));
    }

    @Test
    public void longSparseArraySurvivesItsBase64ParcelForm() {
        LongSparseArray<Integer> src = new LongSparseArray<>();
        src.put(7L, 70);
        src.put(3L, 30);
        String text = new WriteLongSparseArray.IntValues(src).toBase64String();

        LongSparseArray<Integer> back = new ReadLongSparseArray.IntValues(text).read();
        assertEquals(2, back.size());
        assertEquals(Integer.valueOf(30), back.get(3L));
        assertEquals(Integer.valueOf(70), back.get(7L));

        // Text that is not such a parcel reads as an empty array, never a partial one.
        assertEquals(0, new ReadLongSparseArray.IntValues("@@not base64@@").read().size());
    }
}
