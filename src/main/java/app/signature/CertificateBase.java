/*
 * Base for certificate objects exchanged as CertificateData. getWrappedBytes wraps the subclass's
 * bytes in an ObjectWrapper. equals first compares stored hashes, then unwraps the other object's
 * bytes and compares their contents. The hash comes from the 25-byte array passed to the
 * constructor.
 */
package app.signature;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import certdata.CertificateData;
import certdata.CertificateDataStub;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class CertificateBase extends CertificateDataStub {
    public int hash;

    @Override
    public final IObjectWrapper getWrappedBytes() {
        byte[] bs = this.getBytes();
        return ObjectWrapper.wrap(bs);
    }

    @Override
    public final int getHash() {
        return this.hash;
    }

    public boolean equals(Object object) {
        if (object != null && object instanceof CertificateData) {
            try {
                CertificateData certificateData = (CertificateData) object;
                // The hash check rejects a mismatch before any bytes are fetched through the
                // CertificateData interface.
                if (certificateData.getHash() != this.hash) {
                    return false;
                }
                IObjectWrapper wrappedValue = certificateData.getWrappedBytes();
                if (wrappedValue == null) {
                    return false;
                }
                byte[] otherBytes = (byte[]) ObjectWrapper.unwrap(wrappedValue);
                return Arrays.equals(this.getBytes(), otherBytes);
            }
            catch (RemoteException remoteException) {
                // A failed remote call is logged and the objects are treated as not equal.
                Log.e("GoogleCertificates", "Failed to get Google certificates from remote", remoteException);
                return false;
            }
        }
        return false;
    }

    public CertificateBase(byte[] byArray) {
        // The input must be exactly 25 bytes, otherwise checkArgument throws
        // IllegalArgumentException.
        Preconditions.checkArgument(byArray.length == 25);
        this.hash = Arrays.hashCode(byArray);
    }

    public static byte[] toLatin1Bytes(String string) {
        try {
            // ISO-8859-1 maps each char up to U+00FF to one byte, and every Java runtime must
            // support it, so the catch should never run.
            return string.getBytes("ISO-8859-1");
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new AssertionError(unsupportedEncodingException);
        }
    }

    /**
     * Objects that are equal always share this value, because equals returns false whenever the
     * hashes differ.
     */
    public int hashCode() {
        return this.hash;
    }

    public abstract byte[] getBytes();
}
