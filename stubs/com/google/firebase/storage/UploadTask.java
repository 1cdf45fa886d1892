// Stand-in for Firebase Cloud Storage's UploadTask: the copy is already made when this is created;
// it completes on the main thread with a TaskSnapshot, or fails with the copy's exception.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask(Exception failure) {
        post(() -> {
            if (failure == null) source.setResult(new TaskSnapshot());
            else source.setException(failure);
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Empty here, unlike Firebase's snapshot, which reports bytes transferred and metadata.
     */
    public class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
