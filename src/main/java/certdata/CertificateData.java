/*
 * Lets callers identify a certificate by a hash value and get its bytes through a dynamic object
 * wrapper.
 */
package certdata;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * A certificate as its hash and its wrapped bytes. The bytes may come from another process, so
 * reading them can fail with RemoteException.
 */
public interface CertificateData {
    int getHash();

    IObjectWrapper getWrappedBytes() throws RemoteException;
}
