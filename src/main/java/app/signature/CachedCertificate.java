/*
 * Certificate whose bytes the subclass produces in computeBytes. The bytes are held only through a
 * weak reference, so they can be collected and are then computed again on the next call.
 */
package app.signature;

import java.lang.ref.WeakReference;

public abstract class CachedCertificate
extends CertificateBase {
    public static final WeakReference<byte[]> EMPTY_REF;
    public WeakReference<byte[]> cachedBytes;

    static {
        // One shared reference to null, so the first getBytes call on each instance always
        // computes the bytes.
        EMPTY_REF = new WeakReference<byte[]>(null);
    }

    public CachedCertificate(byte[] byArray) {
        super(byArray);
        this.cachedBytes = EMPTY_REF;
    }

    public abstract byte[] computeBytes();

    // The bytes are computed lazily and only weakly held.
    @Override
    public final byte[] getBytes() {
        // The lock keeps concurrent callers from computing the bytes twice, and the strong local
        // variable keeps the bytes alive until they are returned.
        synchronized (this) {
            byte[] byArray = this.cachedBytes.get();
            if (byArray == null) {
                byArray = this.computeBytes();
                this.cachedBytes = new WeakReference<byte[]>(byArray);
            }
            return byArray;
        }
    }
}
