/*
 * Checks UtilsClass.DateDifference, which gives the number of days between two yyyy-MM-dd dates in
 * either order, or "" when a date doesn't parse. Also checks getRandomString's length and its
 * letters and digits.
 */
package elvelia.com.myvrl.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsClassTest {

    @Test
    public void dateDiffernceCountsDaysEitherWayAndGivesEmptyForABadDate() {
        // 2024-01-12 minus 2024-01-02 is 10 days; swapping the arguments still gives "10".
        assertEquals("10", UtilsClass.DateDifference("2024-01-12", "2024-01-02"));
        assertEquals("10", UtilsClass.DateDifference("2024-01-02", "2024-01-12"));
        // A date written as 12/01/2024 doesn't parse, so the result is "" instead of an exception.
        assertEquals("", UtilsClass.DateDifference("12/01/2024", "2024-01-02"));
    }

    @Test
    public void getRandomStringGivesThatManyLettersAndDigits() {
        String s = UtilsClass.getRandomString(8);
        assertTrue(s, s.matches("[0-9a-zA-Z]{8}"));
        // Two draws of eight characters are expected to differ.
        assertNotEquals(s, UtilsClass.getRandomString(8));
        assertEquals("", UtilsClass.getRandomString(0));
    }
}
