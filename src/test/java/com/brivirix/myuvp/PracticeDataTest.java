/*
 * Checks what the start-up fetch leaves behind once awaitPracticeData has seen a stored schedule,
 * at least one doctor and the "north" office. It reads the doctor list and one doctor's and one
 * office's custom fields through DataHelper. It reads the visit periods of one schedule straight
 * from Realm. Every expected value is fixed, so the test holds only while the content server
 * serves the same practice data.
 */
package com.brivirix.myuvp;

import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.models.Doctor;
import com.brivirix.myuvp.models.Office;
import com.brivirix.myuvp.models.database.SavedSchedule;
import com.brivirix.myuvp.models.database.SavedVisit;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;

/**
 * The Application's start-up fetch of the practice's doctors, offices and schedules.
 */
public class PracticeDataTest extends AppHarness {

    @Test
    public void theStartUpFetchStoresCurrentDoctorsWithAPositionTheOfficesAndTheSchedule() {
        // Polls the main looper for up to 20 s; without it the fetch may still be running and the
        // lists below would be empty.
        awaitPracticeData();

        // Dr. Evans has no position and Dr. Morgan is retired; the rest are sorted by last name.
        List<String> doctors = new ArrayList<>();
        for (Doctor doctor : DataHelper.getInstance().getDoctors()) {
            doctors.add(doctor.getTitle().getRendered());
        }
        assertEquals(Arrays.asList("Dr. Anna Baker", "Dr. Michael Chen", "Dr. Priya Patel"), doctors);
        // A doctor's location is a list of office tags, and the first tag is matched against the
        // office read below.
        assertEquals("south", DataHelper.getInstance().getDoctorWithId(102).getAcf().getLocation().get(0));

        Office south = DataHelper.getInstance().getOfficeWithTag("south");
        assertEquals("480 Oak Avenue", south.getAcf().getStreet());
        // A delta of 0 makes this an exact comparison of the boxed latitude.
        assertEquals(39.7712, south.getAcf().getLocation().getLat(), 0);
        assertEquals("saturday-hours", south.getAcf().getCustom_tag());
        assertEquals("https://maps.example.com/?q=480+Oak+Avenue", south.getAcf().getGet_directions());
        assertEquals("https://reviews.example.com/south-office", south.getAcf().getLeave_review());
        assertEquals("https://social.example.com/south-office", south.getAcf().getFacebook_location());

        // The periods are copied into a plain list before the Realm instance is closed, because
        // managed Realm objects cannot be read once their instance is closed.
        Realm realm = Realm.getDefaultInstance();
        // If no schedule has this name, findFirst returns null and the loop fails with a
        // NullPointerException rather than an assertion message.
        SavedSchedule schedule = realm.where(SavedSchedule.class).equalTo("name", "Standard").findFirst();
        List<String> periods = new ArrayList<>();
        for (SavedVisit visit : schedule.getVisits()) {
            periods.add(visit.getPeriod());
        }
        realm.close();
        assertEquals(Arrays.asList("2 Weeks", "1 Month", "2 Months", "4 Months", "6 Months", "9 Months",
                "10 Months", "12 Months", "15 Months", "24 Months"), periods);
    }
}
