/*
 * A Function1 whose kind chooses among three mappings. Kind 0 renders one element for a list's
 * string form, kind 1 passes a Context to JavaDataStorage.a, and any other kind finishes a
 * CompletionHandle and returns Unit.
 */
package app.collections;

import android.content.Context;

import async.CompletionHandle;
import async.CompletionOwner;

import com.google.firebase.datastorage.JavaDataStorage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MappingFunction implements Function1 {
    public final int kind;
    public final Object target;

    public MappingFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind to 2; the owner argument is not stored.
     */
    public MappingFunction(CompletionHandle handle, CompletionOwner owner) {
        this.kind = 2;
        this.target = handle;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                // The identity check prints a list that contains itself as a placeholder instead
                // of rendering it again, which would recurse without end.
                return arg == ((ReadOnlyList) this.target) ? "(this Collection)" : String.valueOf(arg);
            case 1:
                return JavaDataStorage.a((JavaDataStorage) this.target, (Context) arg);
            default:
                ((CompletionHandle) this.target).finish(null);
                return Unit.INSTANCE;
        }
    }
}
