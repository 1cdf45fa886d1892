/*
 * Keeps the certificate byte array passed to the constructor, hands it to CachedCertificate too,
 * and returns that same array from computeBytes.
 */
package app.signature;

/**
 * The second registry certificate; its bytes are the ones it is built with.
 */
public final class SecondaryCertificate extends CachedCertificate {
    public final byte[] bytes;

    public SecondaryCertificate(byte[] byArray) {
        super(byArray);
        this.bytes = byArray;
    }

    @Override
    public byte[] computeBytes() {
        return this.bytes;
    }
}
