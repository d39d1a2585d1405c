/*
 * Stand-in for Play services' Task: the real one needs the Google Play services app, which no
 * machine here has. It holds a result that is already there; listeners are called on the main
 * thread, as the real Task calls them.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult>
{
    private final TResult result;

    public Task(TResult result)
    {
        this.result = result;
    }

    public boolean isSuccessful()
    {
        return true;
    }

    public TResult getResult()
    {
        return result;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
