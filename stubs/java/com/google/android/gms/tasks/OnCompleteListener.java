// Stand-in for Google Play services tasks (not served here / needs a device): called when a task finishes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
