package certdata;

/**
 * Base of the certificate classes that hold their data locally.
 */
public abstract class CertificateDataStub implements CertificateData {
}
