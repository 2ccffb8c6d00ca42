/*
 * Pins the input checks and date helpers of CommonFunction, plus one case of FHCUtils.gxunzip. ID
 * and resident certificate numbers must pass their check digit, and emails need a name, an @ and a
 * domain. The remind period depends on whether the date is after, before or equal to today.
 */
package com.dradetor.mobile.external.module.member.library.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradetor.mobile.external.module.member.library.fhc.FHCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CommonFunctionTest {
    @Test
    public void idAndResidentCertificateNumbersNeedTheirCheckDigit() {
        // Valid numbers are ten characters: an upper-case letter, then digits or a second letter,
        // then digits. Lower case, nine characters, empty and null all fail.
        assertTrue(CommonFunction.isValidIDorRCNumber("A123456789"));
        assertTrue(CommonFunction.isValidIDorRCNumber("F223344558"));
        assertTrue(CommonFunction.isValidIDorRCNumber("A800000014"));  // resident certificate, new form
        assertTrue(CommonFunction.isValidIDorRCNumber("AC01234567"));  // resident certificate, old form
        assertFalse(CommonFunction.isValidIDorRCNumber("A123456788")); // wrong check digit
        assertFalse(CommonFunction.isValidIDorRCNumber("AC01234568"));
        assertFalse(CommonFunction.isValidIDorRCNumber("A323456789")); // sex digit 3
        assertFalse(CommonFunction.isValidIDorRCNumber("a123456789"));
        assertFalse(CommonFunction.isValidIDorRCNumber("A12345678"));
        assertFalse(CommonFunction.isValidIDorRCNumber(""));
        assertFalse(CommonFunction.isValidIDorRCNumber(null));
    }

    @Test
    public void emailNeedsNameAtAndDomain() {
        assertTrue(CommonFunction.isValidEmail("ming@example.com"));
        assertFalse(CommonFunction.isValidEmail("ming.example.com"));
        assertFalse(CommonFunction.isValidEmail("ming@"));
        assertFalse(CommonFunction.isValidEmail(""));
        assertFalse(CommonFunction.isValidEmail(null));
    }

    @Test
    public void unzipOfAnAnswerThatIsNotBase64GivesNull() {
        // Text that is not Base64 must come back as null instead of throwing.
        assertNull(FHCUtils.gxunzip("Not Found"));
    }

    @Test
    public void remindPeriodIsMorningLaterNoneEarlierAndTheClockToday() {
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
        // getTodayDay packs the date as yyyymmdd, e.g. 31 December 2026 becomes 20261231.
        assertEquals(y * 10000 + m * 100 + d, CommonFunction.getTodayDay());
        // A future date gives 0 and a past one 3. For today the hour decides: before 12 is 0,
        // before 18 is 1, before 22 is 2, and later is 3.
        assertEquals(0, CommonFunction.getRemindNowDayTime(y + 1, 1, 1));
        assertEquals(3, CommonFunction.getRemindNowDayTime(y - 1, 12, 31));
        int hour = c.get(Calendar.HOUR_OF_DAY);
        assertEquals(hour < 12 ? 0 : hour < 18 ? 1 : hour < 22 ? 2 : 3, CommonFunction.getRemindNowDayTime(y, m, d));
    }
}
