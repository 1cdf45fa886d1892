/*
 * Checks that ArgbGammaEvaluator returns the exact start colour at fraction 0 and the exact end
 * colour at 1, alpha included, so its gamma conversion round-trips at both ends.
 */
package app.animation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArgbGammaEvaluatorTest {

    @Test
    public void endsAreTheStartAndEndColours() {
        int start = 0x80FF4020;
        int end = 0xFF10C0F0;
        assertEquals(start, ArgbGammaEvaluator.INSTANCE.evaluate(0f, start, end));
        assertEquals(end, ArgbGammaEvaluator.INSTANCE.evaluate(1f, start, end));
    }
}
