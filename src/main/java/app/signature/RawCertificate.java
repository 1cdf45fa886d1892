package app.signature;

import java.util.Arrays;

public final class RawCertificate
extends CertificateBase {
    public final byte[] bytes;

    // Only the first 25 bytes go into the hash.
    public RawCertificate(byte[] byArray) {
        super(Arrays.copyOfRange(byArray, 0, 25));
        this.bytes = byArray;
    }

    @Override
    public final byte[] getBytes() {
        return this.bytes;
    }
}
