/*
 * Wraps an InputConnection so that rich content an input method commits, such as an image, goes to
 * an AppCompatEditText instead of straight to the wrapped connection. The view comes from the
 * target of the ActionDispatcher passed in. commitContent asks for read permission when the flags
 * require it, packs the content URI, description, link URI and extras into a content payload, and
 * offers it to the view. The wrapped connection gets the original call only when the permission
 * request fails or the view returns a non-null remainder.
 */
package app.bridge;

import app.compat.wrapper.CompatWrapper;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.W_2;
import androidx.core.view.d_2;
import androidx.core.view.e_2;
import androidx.core.view.inputmethod.InputConnectionCompat;

public final class DelegatingInputConnection extends InputConnectionWrapper {
    public final ActionDispatcher delegate;

    public DelegatingInputConnection(InputConnection inputConnection, ActionDispatcher actionDispatcher) {
        // Passing false makes the wrapper immutable, so the platform rejects any later setTarget
        // call.
        super(inputConnection, false);
        this.delegate = actionDispatcher;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        // The InputContentInfo is wrapped twice, with kinds 8 and 9, so every later read goes
        // through delegate.delegate.
        CompatWrapper contentInfoCompat = inputContentInfo == null ? null : new CompatWrapper(new CompatWrapper(inputContentInfo, 8), 9);
        // The dispatcher's target must be the AppCompatEditText that receives the content.
        AppCompatEditText view = (AppCompatEditText) this.delegate.target;
        // Stays as the caller's bundle unless the permission branch below swaps in a copy.
        Bundle extras = bundle;
        // This flag asks for a read permission grant before the content URI is read.
        if ((flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                ((InputContentInfo) ((CompatWrapper) contentInfoCompat.delegate).delegate).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // With no permission nothing reaches the view; the wrapped connection handles the
                // original arguments unchanged.
                return super.commitContent(inputContentInfo, flags, bundle);
            }
            // Copying keeps the caller's bundle unmodified, and a null bundle gets a new empty one
            // before the content info is added.
            extras = bundle == null ? new Bundle() : new Bundle(bundle);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (InputContentInfo) ((CompatWrapper) contentInfoCompat.delegate).delegate);
        }
        // The clip holds one item, the content URI, described by the content's own description.
        ClipData clipData = new ClipData(((InputContentInfo) ((CompatWrapper) contentInfoCompat.delegate).delegate).getDescription(), new ClipData.Item(((InputContentInfo) ((CompatWrapper) contentInfoCompat.delegate).delegate).getContentUri()));
        d_2 builder;
        // From API 31 one CompatWrapper builder is used; on older releases an e_2 is filled in
        // field by field.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new CompatWrapper(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        } else {
            e_2 legacyBuilder = new e_2();
            builder = legacyBuilder;
            legacyBuilder.d = clipData;
            // The source marks the payload as coming from an input method, matching the
            // platform-backed branch.
            legacyBuilder.f = ContentInfoCompat.SOURCE_INPUT_METHOD;
        }
        // The link URI is copied onto the builder as InputContentInfo reports it, which can be
        // null.
        builder.e(((InputContentInfo) ((CompatWrapper) contentInfoCompat.delegate).delegate).getLinkUri());
        builder.setExtras(extras);
        // A null result from W_2.k counts as handled and returns true; any other result sends the
        // original call to the wrapped connection.
        return W_2.k(view, builder.build()) == null ? true : super.commitContent(inputContentInfo, flags, bundle);
    }
}
