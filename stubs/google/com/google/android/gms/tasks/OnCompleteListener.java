/*
 * Stand-in for Play services' OnCompleteListener: the real one needs the Google Play services app,
 * which no machine here has.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult>
{
    void onComplete(Task<TResult> task);
}
