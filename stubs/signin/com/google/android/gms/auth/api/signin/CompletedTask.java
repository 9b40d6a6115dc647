// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): the sign-in service
// cannot be reached from this build. Helper for GoogleSignInClient.signOut(), and for the
// Firebase Dynamic Links stand-in's getDynamicLink().
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * A Task that has already succeeded. Listeners run on the main thread, as with the real
 * library; a listener tied to an Activity is skipped once that Activity is destroyed. This
 * avoids the library's own Task, whose Activity-scoped listeners need play-services-basement.
 */
public final class CompletedTask<T> extends Task<T> {
    private final T result;

    public CompletedTask(T result) {
        this.result = result;
    }

    private static void post(Activity activity, Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // This stub only checks whether the Activity is destroyed. The library already removes
            // Activity-scoped listeners once the Activity stops.
            if (activity == null || !activity.isDestroyed()) {
                r.run();
            }
        });
    }

    @Override
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        post(null, () -> listener.onSuccess(result));
        return this;
    }

    @Override
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        post(activity, () -> listener.onSuccess(result));
        return this;
    }

    @Override
    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        executor.execute(() -> listener.onSuccess(result));
        return this;
    }

    @Override
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        post(null, () -> listener.onComplete(this));
        return this;
    }

    @Override
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        post(activity, () -> listener.onComplete(this));
        return this;
    }

    @Override
    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        executor.execute(() -> listener.onComplete(this));
        return this;
    }

    @Override
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }

    @Override
    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return this;
    }

    @Override
    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return this;
    }

    @Override
    public Task<T> addOnCanceledListener(OnCanceledListener listener) {
        return this;
    }

    @Override
    public Task<T> addOnCanceledListener(Activity activity, OnCanceledListener listener) {
        return this;
    }

    @Override
    public Task<T> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return this;
    }

    @Override
    public Exception getException() {
        return null;
    }

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public <X extends Throwable> T getResult(Class<X> exceptionType) {
        return result;
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public boolean isSuccessful() {
        return true;
    }
}
