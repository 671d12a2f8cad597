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

    public MappingFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * The owner argument is not stored; this form always selects the completion branch.
     */
    public MappingFunction(CompletionHandle handle, CompletionOwner owner) {
        this.kind = 2;
        this.target = handle;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 renders a list element, 1 reads storage for a context, and any other kind
        // completes the held handle.
        switch (this.kind) {
            case 0:
                // A list containing itself prints a placeholder instead of recursing forever in
                // its toString.
                return obj == ((ReadOnlyList) this.target) ? "(this Collection)" : String.valueOf(obj);
            case 1:
                return JavaDataStorage.a((JavaDataStorage) this.target, (Context) obj);
            default:
                ((CompletionHandle) this.target).finish(null);
                // Completes with null and returns the unit value, so callers always get a non-null
                // result.
                return Unit.INSTANCE;
        }
    }
}
