package com.alrinor.photoview;

import android.annotation.TargetApi;
import android.view.View;

// Wraps API16 (and higher) method(s)
@TargetApi(16)
public class SDK16 {

    /**
     * Callers must check the SDK level first; on API below 16 the View method does not exist and
     * this call fails at runtime.
     */
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
