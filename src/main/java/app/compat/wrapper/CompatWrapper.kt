/*
 * Adapts many unrelated delegates behind one class; the kind chosen by each constructor records
 * which delegate type is held, and every method casts delegate to the type it needs. Calling a
 * method that does not match the held delegate therefore fails with a ClassCastException rather
 * than doing nothing. The roles cover result callbacks, ContentInfo reading and building,
 * NestedScrollView scrolling, copying a stream to a file with a pooled buffer, stream collection,
 * delayed menu hover handling, soft keyboard show and hide, and a lock-free state holder. That
 * state holder is read through state and advanced through updateState.
 */
package app.compat.wrapper

import decoder.Decodable
import decoder.DecodeParams
import decoder.DecoderWrapper
import decoder.ResourceDecoder
import decoder.SizedPool
import decoder.TimeoutClock
import decoder.ConfigMap
import adapter.DecoderAdapter
import failure.StateError
import datastate.ActiveState
import datastate.CallbackAdapter
import datastate.FinalState
import datastate.IdleState
import datastate.PendingState
import datastate.State
import datastate.StreamSource
import transform.TransformWrapper
import function.TransformFunction
import text.TextViewHelper
import edit.EditTextHelper
import pool.BytePool
import binding.ContextBinding
import load.LoadParams
import flow.Payload
import flow.AtomicStateHolder
import flow.ValueCollector
import marker.EmptyMarker
import callback.ValueCallback
import event.ResultEvent
import exceptions.CombinedException
import stream.StreamWriterHolder
import stream.StreamOptions
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.core.view.B_2
import androidx.core.view.D_2
import androidx.core.view.c_2
import androidx.core.view.d_2
import androidx.core.view.f_2
import androidx.core.view.g_2
import androidx.core.view.i_2
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

// kind selects which of the implemented roles the delegate serves.
public class CompatWrapper public constructor(@JvmField public var delegate: Any?, @JvmField public val kind: Int) : ValueCallback, Decodable, StreamWriterHolder, i_2, Payload, StreamSource, MenuItemHoverListener, d_2, f_2 {
    public override fun deliverResult(event: ResultEvent) {
        (delegate as ValueCallback).deliverResult(event)
    }

    public override fun onSuccess(result: Any?) {
        (delegate as ValueCallback).onSuccess(result)
    }

    /**
     * Forwards the error to the delegate callback after passing it to InAppMessageStreamManager.t.
     */
    public override fun onError(t: Throwable) {
        var err = t
        try {
            // If this call throws, the delegate receives a CombinedException of both throwables
            // instead of the original one.
            InAppMessageStreamManager.t(t)
        } catch (unhandled: Throwable) {
            com.bumptech.glide.c_2.H(unhandled)
            err = CombinedException(t, unhandled)
        }
        (delegate as ValueCallback).onError(err)
    }

    public override fun getSource(): Int {
        return (delegate as ContentInfo).source
    }

    public override fun b(): ClipData {
        return (delegate as ContentInfo).clip
    }

    public override fun l(): Int {
        return (delegate as ContentInfo).flags
    }

    public override fun m(): ContentInfo {
        return delegate as ContentInfo
    }

    public override fun setExtras(extras: Bundle?) {
        c_2.n(delegate as ContentInfo.Builder, extras)
    }

    public override fun h(flags: Int) {
        c_2.l(delegate as ContentInfo.Builder, flags)
    }

    public override fun e(linkUri: Uri?) {
        c_2.m(delegate as ContentInfo.Builder, linkUri)
    }

    public override fun build(): g_2 {
        // Wraps the built ContentInfo as kind 22, the same pairing the ContentInfo constructor
        // uses, so toString prints it in ContentInfoCompat form.
        return g_2(CompatWrapper(kind = 22, delegate = (delegate as ContentInfo.Builder).build()))
    }

    public override fun createDecoder(params: DecodeParams): ResourceDecoder {
        var decoder: ResourceDecoder
        when (kind) {
            // Kind 4 is the kind whose int constructor stores a SizedPool(7), which this cast
            // relies on.
            4 -> {
                decoder = DecoderWrapper(delegate as SizedPool, 1)
            }
            else -> {
                // Any other kind must hold another CompatWrapper as its delegate, or this cast
                // throws.
                decoder = DecoderAdapter(delegate as CompatWrapper)
            }
        }
        return decoder
    }

    public override fun p() {
        (delegate as NestedScrollView).smoothScrollBy(0, 0)
    }

    /**
     * A zero velocity returns false without touching the view. Any other value first runs p(), a
     * zero-distance smooth scroll, then flings with the velocity truncated to an Int; for example,
     * 1234.9f flings at 1234.
     */
    public override fun k(velocity: Float): Boolean {
        var returnValue: Boolean
        if (velocity == 0f) {
            returnValue = false
        } else {
            p()
            (delegate as NestedScrollView).fling(velocity.toInt())
            returnValue = true
        }
        return returnValue
    }

    public override fun o(): Float {
        // Negates the scaled vertical scroll factor of the view's context.
        return -(delegate as NestedScrollView).let { androidx.core.view.ViewConfigurationCompat.getScaledVerticalScrollFactor(android.view.ViewConfiguration.get(it.context), it.context) }
    }

    public override fun writeStreamToFile(target: Any, file: File, options: StreamOptions): Boolean {
        val inputStream = target as InputStream
        val pool = delegate as BytePool
        // Takes a 64 KiB buffer from the pool; the finally block returns it on every path,
        // including a failed open.
        val buffer = pool.get(ByteArray::class.java, 65536) as ByteArray
        var fos: OutputStream? = null
        return try {
            fos = FileOutputStream(file)
            var len: Int
            // Copies until read returns -1; each write uses only len bytes, so a short final read
            // does not write stale buffer contents.
            while ((inputStream.read(buffer).also { len = it }) != -1) {
                fos.write(buffer, 0, len)
            }
            fos.close()
            true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            false
        } finally {
            try {
                // Runs after the successful close as well; closing a FileOutputStream a second
                // time has no effect. It is still needed when an exception skips the close in the
                // try block.
                fos?.close()
            } catch (ignored: IOException) {
            }
            pool.put(buffer)
        }
    }

    public override suspend fun collect(collector: ValueCollector) {
        (delegate as EditTextHelper).collect(CallbackAdapter(collector, 0))
    }

    public override suspend fun transformAndCollect(function: TransformFunction): Any? {
        return (delegate as StreamSource).transformAndCollect(TransformWrapper(function, null))
    }

    public override fun getData(): Payload {
        return (delegate as StreamSource).getData()
    }

    public override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItem) {
        // Clears every pending message on the handler held in j before a new delay is scheduled,
        // so only the most recent hover can fire.
        val cascadingPopup = delegate as androidx.appcompat.view.menu.h
        cascadingPopup.j.removeCallbacksAndMessages(null)
        val menuInfos = cascadingPopup.n
        val menuInfoCount = menuInfos.size
        var i = 0
        while (true) {
            if (i >= menuInfoCount) {
                i = -1
                break
            } else {
                // Matches by identity against each entry's b field; if no entry holds this menu,
                // the search ends with -1 and nothing is scheduled.
                if (menu === menuInfos[i].b) {
                    break
                }
                i++
            }
        }
        if (i == -1) {
            return
        }
        val nextIndex = i + 1
        // The entry after the matched one is passed to the runnable, or null when the match is the
        // last entry.
        val nextInfo = if (nextIndex < menuInfos.size) menuInfos[nextIndex] else null
        val runnable = androidx.appcompat.view.menu.f_2(this, nextInfo, item, menu, 0)
        // Runs 200 ms after the hover, with the menu as the token, so onItemHoverExit can cancel
        // just this menu's pending runnable.
        cascadingPopup.j.postAtTime(runnable, menu, SystemClock.uptimeMillis() + 200L)
    }

    public override fun onItemHoverExit(menu: MenuBuilder, item: MenuItem) {
        (delegate as androidx.appcompat.view.menu.h).j.removeCallbacksAndMessages(menu)
    }

    /**
     * On API 30 and above the D_2 keeps the view in f. Older versions nest a kind-23 wrapper whose
     * delegate is the view itself.
     */
    public constructor(view: View) : this(kind = 24, delegate = if (Build.VERSION.SDK_INT >= 30) D_2(view, 23).apply { f = view } else CompatWrapper(view, 23))

    /**
     * With only a controller stored in g, the keyboard methods show or hide the IME through
     * WindowInsetsController.
     */
    public constructor(controller: WindowInsetsController) : this(kind = 24, delegate = D_2(null, 23).apply { this.g = controller })

    public fun ensureFocus() {
        // Kind 24 acts through what it holds: the nested kind-23 wrapper, the D_2's view as kind 23
        // does, or with only a controller, the controller showing the IME.
        when (val held = delegate) {
            is CompatWrapper -> return held.ensureFocus()
            is D_2 -> return if (held.f != null) CompatWrapper(held.f, 23).ensureFocus() else held.g.show(WindowInsets.Type.ime())
        }
        val view = delegate as View?
        if (view != null) {
            // A view that is in edit mode or is a text editor takes focus itself. Any other view,
            // such as a button, defers to whatever view already has focus in its window.
            val targetView = if (!(view.isInEditMode || view.onCheckIsTextEditor())) {
                view.rootView.findFocus()
            } else {
                view.requestFocus()
                view
            }
            // If nothing in the window has focus, this falls back to the window's content view.
            val actualTarget = targetView ?: view.rootView.findViewById<View>(android.R.id.content)
            // The B_2 runnable is posted only when the target's window has focus, so this call
            // does nothing when the window is not focused.
            if (actualTarget != null && actualTarget.hasWindowFocus()) {
                actualTarget.post(B_2(actualTarget, 0))
            }
        }
    }

    public constructor(context: Context) : this(kind = 1, delegate = ContextBinding(context, 0))

    public constructor(params: LoadParams, callback: ValueCallback) : this(kind = 3, delegate = callback)

    /**
     * Copies the values into a new HashMap before wrapping it as unmodifiable, so later changes to
     * config.values do not show through this wrapper.
     */
    public constructor(config: ConfigMap) : this(kind = 27, delegate = Collections.unmodifiableMap(HashMap(config.values)))

    public constructor(view: TextView) : this(kind = 16, delegate = TextViewHelper(view))

    public constructor(text: EditText) : this(kind = 15, delegate = EditTextHelper(text))

    public fun hideKeyboard() {
        // Kind 24 hides the keyboard the way ensureFocus shows it.
        when (val held = delegate) {
            is CompatWrapper -> return held.hideKeyboard()
            is D_2 -> return if (held.f != null) CompatWrapper(held.f, 23).hideKeyboard() else held.g.hide(WindowInsets.Type.ime())
        }
        val view = delegate as View?
        if (view != null) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flags 0 hides the keyboard unconditionally for this view's window token; a detached
            // view has no token.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    public override fun toString(): String {
        var text: String
        when (kind) {
            // Only kind 22 prints its ContentInfo; every other kind uses the default Object form.
            22 -> text = "ContentInfoCompat{" + delegate + "}"
            else -> text = super.toString()
        }
        return text
    }

    public constructor(info: ContentInfo) : this(kind = 22, delegate = info)

    public constructor(data: ClipData, source: Int) : this(kind = 21, delegate = c_2.f(data, source))

    /**
     * Only kinds 4, 5, 7, 11 and 13 get a delegate here, with kind 7 nesting a kind-5 wrapper that
     * holds a 500 ms TimeoutClock. Every other kind starts with a null delegate.
     */
    public constructor(kind: Int) : this(kind = kind, delegate = when (kind) {
        7 -> CompatWrapper(kind = 5)
        13 -> AtomicStateHolder(IdleState.instance)
        5 -> TimeoutClock(500L)
        4 -> SizedPool(7)
        11 -> AtomicInteger(0)
        else -> null
    })

    public val state: State?
        get() {
            val value = AtomicStateHolder.stateUpdater
                .get(delegate as AtomicStateHolder)
            // The holder stores EmptyMarker.NONE in place of null, so this maps it back to null.
            if (value === EmptyMarker.NONE) {
                return null
            } else {
                return value as State?
            }
        }

    // Retries until the compare-and-set succeeds; the holder stores EmptyMarker.NONE in place of null.
    public fun updateState(newState: State) {
        val holder = delegate as AtomicStateHolder
        val marker = EmptyMarker.NONE
        var expectedValue: Any? = null
        do {
            expectedValue = AtomicStateHolder.stateUpdater.get(holder)
            if (expectedValue === marker) {
                expectedValue = null
            }
            val current = expectedValue as State?
            var nextValue: Any? = null
            // A FinalState is never replaced.
            if (current is FinalState) {
                nextValue = expectedValue
            } else if (current == IdleState.instance) {
                nextValue = newState
            } else if (current is ActiveState) {
                // An ActiveState is replaced only by a strictly higher rank. For example, with a
                // current rank of 2, a new rank of 3 replaces it, while a new rank of 2 leaves it
                // in place.
                val currentRank = current.rank
                val nextRank = newState.rank
                nextValue = if (nextRank > currentRank) newState else expectedValue
            } else if (current is PendingState) {
                nextValue = newState
            } else {
                // A state of any other type stops the update with StateError(1).
                throw StateError(1)
            }
            // Converts null back to the marker before the compare-and-set, because the holder
            // compares against the stored marker and not against null.
            if (expectedValue == null) {
                expectedValue = marker
            }
            if (nextValue == null) {
                nextValue = marker
            }
        } while (!holder.compareAndSet(expectedValue, nextValue))
    }
}
