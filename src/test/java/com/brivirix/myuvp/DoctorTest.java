/*
 * Logs in a seeded parent, opens the doctor tab and checks the doctor's name, the office lines,
 * the photo and the two intents the buttons start. The first test uses doctor 101, whose own
 * number is listed first in the office info and is the one dialled. The second uses doctor 102,
 * who has no number of their own, so the call button dials a different number.
 */
package com.brivirix.myuvp;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.brivirix.myuvp.helpers.ImageUtil;
import com.brivirix.myuvp.helpers.SettingsHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My doctor: the doctor, the office, the photo, call and directions.
 */
public class DoctorTest extends AppHarness {

    @Test
    public void myDoctorShowsTheDoctorOfficeAndPhotoAndCallsAndDirects() throws Exception {
        logIn(seedParent(101, "Mia:100"));
        tap(R.id.tab_doctor);

        assertEquals("Dr. Anna Baker", text(R.id.doctor_name));
        assertEquals("North Office - Main Street", text(R.id.doctor_office_name));
        assertEquals("12 Main Street", text(R.id.doctor_office_address_1));
        assertEquals("Springfield, IL, 62701", text(R.id.doctor_office_address_2));
        // The info view is one text joining the hours lines and then the phone numbers with
        // newlines; the first number listed is the one the call button dials below.
        assertEquals("Mon-Fri 8:00 am - 5:00 pm\nSat 9:00 am - 12:00 pm\n(555) 201-3344\n(555) 201-0000\n(555) 201-0001",
                text(R.id.doctor_office_info));

        // The photo comes through the media record and Picasso, and is kept encoded in settings.
        waitFor("the photo", () -> ImageUtil.convert(SettingsHelper.getInstance().getDocPhoto()) != null);
        // Only the drawable's type is checked, so any bitmap set from the stored photo passes.
        assertTrue(((ImageView) view(R.id.doctor_photo)).getDrawable() instanceof BitmapDrawable);

        tap(R.id.doctor_call);
        // Robolectric records started intents instead of running them, and getNextStartedActivity
        // removes the oldest, so each intent is read right after its tap.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps only the digits of (555) 201-3344.
        assertEquals("tel:5552013344", dial.getDataString());

        tap(R.id.doctor_directions);
        // The directions intent carries the destination as a latitude,longitude pair in the daddr
        // parameter.
        assertEquals("http://maps.google.com/maps?daddr=39.8017,-89.6437",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aDoctorWithoutAPhoneIsCalledAtTheOffice() throws Exception {
        logIn(seedParent(102, "Mia:100"));
        tap(R.id.tab_doctor);

        // Doctor 102's record lacks the 201-3344 number, and the dial goes to 5552020000 instead.
        assertFalse(text(R.id.doctor_office_info).contains("201-3344"));
        tap(R.id.doctor_call);
        assertEquals("tel:5552020000", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
