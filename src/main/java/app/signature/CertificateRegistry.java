/*
 * Fixed array of two certificates, one primary and one secondary, each built from Latin-1 string
 * bytes.
 */
package app.signature;

public final class CertificateRegistry {
    public static final CertificateBase[] CERTIFICATES = {new PrimaryCertificate(CertificateBase.toLatin1Bytes("")),
            new SecondaryCertificate(CertificateBase.toLatin1Bytes(""))};
}
