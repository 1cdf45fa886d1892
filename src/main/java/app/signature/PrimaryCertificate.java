/*
 * Keeps the certificate byte array passed to the constructor, hands it to CachedCertificate too,
 * and returns that same array from computeBytes.
 */
package app.signature;

/**
 * A registry certificate; its bytes are the ones it is built with.
 */
public final class PrimaryCertificate extends CachedCertificate {
    public final byte[] bytes;

    public PrimaryCertificate(byte[] byArray) {
        super(byArray);
        this.bytes = byArray;
    }

    @Override
    public byte[] computeBytes() {
        return this.bytes;
    }
}
