// Stand-in for Google Play services' Task (not served here): a task that is already complete when it is handed out;
// like the real one, its listeners run on the main thread, posted there.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class Task<TResult> {
    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        onMain(() -> listener.onComplete(this));
        return this;
    }

    /**
     * The activity is ignored, so the listener is not dropped when the activity stops, unlike with
     * the real Task.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (isSuccessful()) onMain(() -> listener.onSuccess(getResult()));
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) onMain(() -> listener.onFailure(getException()));
        return this;
    }
}
