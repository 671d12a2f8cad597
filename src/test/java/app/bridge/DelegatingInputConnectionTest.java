package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.C_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DelegatingInputConnectionTest {
    @Test
    public void commitContentGoesToTheViewOrElseToTheWrappedConnection() {
        Uri image = Uri.parse("content://app/image.png");
        Uri link = Uri.parse("https://example.org/image");
        InputContentInfo info = new InputContentInfo(image, new ClipDescription("image", new String[] {"image/png"}), link);
        C_2 view = new C_2(RuntimeEnvironment.getApplication());
        List<InputContentInfo> wrapped = new ArrayList<>();
        DelegatingInputConnection connection = new DelegatingInputConnection(new BaseInputConnection(view, true) {
            @Override
            public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
                wrapped.add(inputContentInfo);
                return true;
            }
        }, new ActionDispatcher(view, 0));

        // An EditText leaves content from an input method alone, so the wrapped connection gets it.
        assertTrue(connection.commitContent(info, 0, null));
        assertEquals(1, wrapped.size());
        assertSame(info, wrapped.get(0));

        List<ContentInfo> received = new ArrayList<>();
        view.setOnReceiveContentListener(new String[] {"image/*"}, (v, payload) -> {
            received.add(payload);
            return null;
        });
        assertTrue(connection.commitContent(info, 0, null));
        assertEquals(1, wrapped.size());
        assertEquals(image, received.get(0).getClip().getItemAt(0).getUri());
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, received.get(0).getSource());
        assertEquals(link, received.get(0).getLinkUri());
    }
}
