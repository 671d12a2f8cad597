/*
 * Tests three unrelated uses of CompatWrapper, whose role follows from the constructor it is
 * given: a ClipData and source make it a builder, a BytePool makes it a stream-to-file writer, and
 * a View or insets controller makes it a keyboard controller. The builder test sets values through
 * the wrapper and reads each back from the built result. The writer test copies a stream into a
 * temporary file and checks the failure path. The keyboard test drives a focused EditText under
 * Robolectric and reads the soft-input state from the InputMethodManager shadow.
 */
package app.compat.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputMethodManager;

import pool.BytePool;
import stream.StreamOptions;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CompatWrapperTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the copied
     * file never outlives the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void buildsAContentInfoFromAClipAndReadsItBack() {
        ClipData clip = ClipData.newRawUri("image", Uri.parse("content://app/image.png"));
        Uri link = Uri.parse("https://example.org/image");
        Bundle extras = new Bundle();
        extras.putString("origin", "keyboard");
        CompatWrapper builder = new CompatWrapper(clip, ContentInfo.SOURCE_INPUT_METHOD);
        builder.e(link);
        builder.setExtras(extras);
        builder.h(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);

        // The built value keeps the wrapper in its field a, so the assertions below read the
        // fields back through the same CompatWrapper type.
        CompatWrapper info = (CompatWrapper) builder.build().a;
        assertSame(clip, info.b());
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, info.getSource());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.l());
        assertEquals(link, info.m().getLinkUri());
        assertEquals("keyboard", info.m().getExtras().getString("origin"));
        // The prefix shows that toString wraps the platform ContentInfo's own text.
        assertTrue(info.toString().startsWith("ContentInfoCompat{ContentInfo{"));
    }

    @Test
    public void writeStreamToFileCopiesTheStreamAndReportsAFailure() throws Exception {
        // The bytes cycle through every byte value: i = 200 stores -56 and i = 256 stores 0, so a
        // copy that drops or reorders a block fails the array comparison.
        byte[] data = new byte[100_000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        File file = new File(folder.getRoot(), "copy.bin");
        CompatWrapper writer = new CompatWrapper(new BytePool(), 0);

        assertTrue(writer.writeStreamToFile(new ByteArrayInputStream(data), file, new StreamOptions()));
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        // The target here is a directory, which cannot be opened as a file, so the same call must
        // return false instead of throwing.
        assertFalse(writer.writeStreamToFile(new ByteArrayInputStream(data), folder.getRoot(), new StreamOptions()));
    }

    @Test
    public void keyboardControllerOfAFocusedEditTextShowsAndHidesTheKeyboard() {
        // The window is given focus first because a soft keyboard is only shown for a focused
        // window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        edit.requestFocus();
        ShadowInputMethodManager keyboard = shadowOf(activity.getSystemService(InputMethodManager.class));
        // The cast selects the View overload of the constructor rather than the one taking the
        // insets controller.
        CompatWrapper controller = new CompatWrapper((View) edit);

        controller.ensureFocus();
        // Idling the main looper runs any request that ensureFocus posted instead of running at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keyboard.isSoftInputVisible());
        controller.hideKeyboard();
        assertFalse(keyboard.isSoftInputVisible());

        // A wrapper holding only the window's insets controller shows the keyboard through it.
        new CompatWrapper(edit.getWindowInsetsController()).ensureFocus();
        // The insets-controller path may also post its work, so the looper is idled again before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keyboard.isSoftInputVisible());
    }
}
