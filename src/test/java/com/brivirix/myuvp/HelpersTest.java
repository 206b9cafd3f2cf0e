/*
 * Calls the settings singleton and the N9Utilities helpers directly, without driving a screen. One
 * test checks which settings turning off registration resets and which it keeps. The others check
 * email and video-extension recognition, adding a month at a month's end, and UTC/local conversion
 * under a pinned time zone that is restored afterwards.
 */
package com.brivirix.myuvp;

import com.brivirix.myuvp.helpers.N9Utilities;
import com.brivirix.myuvp.helpers.SettingsHelper;

import org.joda.time.DateTimeZone;
import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the settings and the utilities that the screens rest on.
 */
public class HelpersTest extends AppHarness {

    @Test
    public void signingOutClearsThePlainSettingsButNotTheSecureOnes() {
        SettingsHelper settings = SettingsHelper.getInstance();
        assertFalse(settings.getRegistered());
        settings.setTermsPrivacy(true);
        settings.setEmailNotify(true);
        settings.setUserId("user-1");
        settings.setPass("pw1234");
        settings.setRegistered(true);
        assertTrue(settings.getRegistered());

        // Turning registration off acts as sign-out: the terms and email flags and the user id
        // reset, while the stored password stays.
        settings.setRegistered(false);

        assertFalse(settings.getRegistered());
        assertFalse(settings.getTermsPrivacy());
        assertFalse(settings.getEmailNotify());
        // The user id reads back as an empty string after the reset, not null.
        assertEquals("", settings.getUserId());
        assertEquals("pw1234", settings.getPass());
    }

    @Test
    public void emailsAndVideoExtensionsAreRecognised() {
        assertTrue(N9Utilities.isValidEmail("parent@clinic.example"));
        assertFalse(N9Utilities.isValidEmail(""));
        // An address with no dot after the @ is refused, as is one with a space and no @.
        assertFalse(N9Utilities.isValidEmail("parent@clinic"));
        assertFalse(N9Utilities.isValidEmail("parent clinic.example"));

        assertTrue(N9Utilities.isVideoFile("mp4"));
        assertTrue(N9Utilities.isVideoFile("m3u8"));
        // The extension match is case-sensitive: MP4 in capitals is not a video.
        assertFalse(N9Utilities.isVideoFile("MP4"));
        assertFalse(N9Utilities.isVideoFile("pdf"));
    }

    @Test
    public void addingAMonthKeepsTheDayWithinTheMonth() {
        Calendar result = Calendar.getInstance();
        // January 31, 2027 plus one month gives February 28, since 2027 is not a leap year,
        // instead of rolling over into March.
        result.setTime(N9Utilities.addMonth(new GregorianCalendar(2027, Calendar.JANUARY, 31).getTime(), 1));
        assertEquals(Calendar.FEBRUARY, result.get(Calendar.MONTH));
        assertEquals(28, result.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void timesConvertBetweenUtcAndTheLocalZone() {
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        try {
            // Both the JDK and the Joda default zones are pinned to a zone with a fixed +05:30
            // offset and no daylight saving, so the expected strings are exact.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            DateTimeZone.setDefault(DateTimeZone.forID("Asia/Kolkata"));
            N9Utilities utilities = new N9Utilities();

            // With true the UTC input is shifted to local time, 12:00 + 5:30 = 17:30; with false
            // the input is taken as local and shifted back to UTC, 12:00 − 5:30 = 06:30.
            assertEquals("2026-01-15 17:30:00", utilities.formatUTCToLocalAndBackTime("2026-01-15 12:00:00", true));
            assertEquals("2026-01-15 06:30:00", utilities.formatUTCToLocalAndBackTime("2026-01-15 12:00:00", false));
            // The DateTime form of the same conversion gives hour 17.
            assertEquals(17, utilities.formatUTCToLocalAndBack("2026-01-15 12:00:00", true).getHourOfDay());
        } finally {
            // Restoring in finally keeps later tests on the original zones even when an assertion
            // fails.
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }
}
