// Stand-in for Firebase Cloud Storage's StorageReference: a '/'-separated path in the stand-in's file
// store (see FirebaseStorage).
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    @NonNull
    public StorageReference child(@NonNull String pathString) {
        StringBuilder result = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            if (result.length() > 0) result.append('/');
            result.append(segment);
        }
        return new StorageReference(result.toString());
    }

    /** A file:// Uri of the stored copy; fails when nothing is stored at this path. */
    @NonNull
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> result = new TaskCompletionSource<>();
        File file = FirebaseStorage.fileOf(path);
        // A missing object fails here with a FileNotFoundException, whereas Firebase fails with a
        // StorageException.
        Exception missing = file.isFile() ? null : new FileNotFoundException("Object does not exist at location: " + path);
        UploadTask.post(() -> {
            if (missing == null) result.setResult(Uri.fromFile(file));
            else result.setException(missing);
        });
        return result.getTask();
    }

    /** Copies the bytes before returning, then completes on the main thread. */
    @NonNull
    public UploadTask putFile(@NonNull Uri uri) {
        Exception failure = null;
        File file = FirebaseStorage.fileOf(path);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : FirebaseStorage.context().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new FileNotFoundException("Can't open " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException | RuntimeException e) {
            file.delete();
            // The raw IOException or RuntimeException becomes the task's failure, whereas Firebase
            // reports upload failures as a StorageException.
            failure = e;
        }
        return new UploadTask(failure);
    }
}
