// HMS Core stand-in: answers on the main looper, never inside the asking call.
package com.huawei.hmf.tasks;

import android.os.*;

import java.util.*;
import java.util.concurrent.Callable;

public class Task<T> {
    private final List<OnSuccessListener<T>> oks = new ArrayList<>();
    private final List<OnFailureListener> fails = new ArrayList<>();

    /** How the stand-ins answer: work runs later on the main looper; what it throws is the failure. */
    public static <T> Task<T> call(Callable<T> work) {
        Task<T> t = new Task<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            T r;
            try { r = work.call(); } catch (Exception e) { t.fails.forEach(l -> l.onFailure(e)); return; }
            // Listeners added after this has run hear nothing here; HMS Task also calls late ones
            // with the result.
            t.oks.forEach(l -> l.onSuccess(r));
        });
        return t;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> l) { oks.add(l); return this; }

    public Task<T> addOnFailureListener(OnFailureListener l) { fails.add(l); return this; }
}
