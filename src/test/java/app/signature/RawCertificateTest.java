/*
 * Pins down the RawCertificate contract: hashCode covers only the first 25 bytes, while equals
 * compares the whole array. Changing byte 29 keeps the hash but breaks equality, which the
 * equals/hashCode contract allows because equal objects still hash alike.
 */
package app.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RawCertificateTest {

    @Test
    public void hashesTheFirst25BytesAndComparesAllBytes() {
        byte[] bytes = new byte[30];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        byte[] tailChanged = bytes.clone();
        tailChanged[29] = 99;

        RawCertificate certificate = new RawCertificate(bytes);
        assertEquals(Arrays.hashCode(Arrays.copyOfRange(bytes, 0, 25)), certificate.hashCode());
        assertEquals(certificate, new RawCertificate(bytes.clone()));
        RawCertificate other = new RawCertificate(tailChanged);
        assertEquals(certificate.hashCode(), other.hashCode());
        assertNotEquals(certificate, other);
    }
}
