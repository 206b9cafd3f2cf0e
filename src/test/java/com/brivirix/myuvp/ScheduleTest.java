/*
 * Checks how DataHelper derives a child's visits from the schedule of the current user's doctor.
 * Before each test, a local user with doctor 101 is stored and its id is made the current user.
 * This must happen after the practice data has arrived, so that adding a child can find the
 * schedule. The tests then compare each visit's day offset, month count, date and completion with
 * values counted from the birth date.
 */
package com.brivirix.myuvp;

import com.brivirix.myuvp.enums.Gender;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.SettingsHelper;
import com.brivirix.myuvp.models.Child;
import com.brivirix.myuvp.models.User;
import com.brivirix.myuvp.models.Visit;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A child's visits, computed by DataHelper from the schedule of the user's doctor.
 */
public class ScheduleTest extends AppHarness {

    @Before
    public void storedUser() {
        awaitPracticeData();
        User user = new User();
        user.setId("local-user");
        user.setSelectedDoctorId(101);
        DataHelper.getInstance().createUser(user);
        SettingsHelper.getInstance().setUserId("local-user");
    }

    @Test
    public void eachPeriodIsItsDaysAfterBirthCountingThirtyDayMonths() {
        // The birth date is today at noon, so each visit date should be the birth date plus that
        // period's days.
        Date born = daysAgo(0);
        List<Visit> visits = addChild(born).getVisits();

        // The months are the days divided by 30, rounded down: 14 gives 0, 30 gives 1 and 450
        // gives 15.
        int[] days = {14, 30, 60, 120, 180, 270, 300, 360, 450, 720};
        int[] months = {0, 1, 2, 4, 6, 9, 10, 12, 15, 24};
        assertEquals(days.length, visits.size());
        for (int i = 0; i < days.length; i++) {
            Visit visit = visits.get(i);
            assertEquals(visit.getPeriod(), days[i], visit.getDays());
            assertEquals(visit.getPeriod(), months[i], visit.getMonths());
            // Comparing as LocalDate ignores the time of day and checks only the calendar date.
            assertEquals(visit.getPeriod(), new LocalDate(born).plusDays(days[i]), new LocalDate(visit.getDate()));
        }
    }

    @Test
    public void anUpdateKeepsCompletionUnlessTheBirthDateChangesWhichRecomputesTheVisits() {
        // Born 100 days ago, so the first visit, at day 14, falls 86 days ago.
        Child child = addChild(daysAgo(100));
        child.getVisits().get(0).setCompleted(true);
        child.setName("Ivy Rose");

        // A change that keeps the birth date leaves the stored visits as they were, so the
        // completion flag set above survives.
        DataHelper.getInstance().updateChild(child, false);
        Child stored = DataHelper.getInstance().getChildWithId(child.getId());
        assertEquals("Ivy Rose", stored.getName());
        assertTrue(stored.getVisits().get(0).isCompleted());
        assertEquals(new LocalDate(daysAgo(86)), new LocalDate(stored.getVisits().get(0).getDate()));

        // Moving the birth date to 50 days ago puts the first visit at 36 days ago, and the
        // recomputed visits start uncompleted.
        stored.setDateOfBirth(daysAgo(50));
        DataHelper.getInstance().updateChild(stored, false);
        stored = DataHelper.getInstance().getChildWithId(child.getId());
        assertFalse(stored.getVisits().get(0).isCompleted());
        assertEquals(new LocalDate(daysAgo(36)), new LocalDate(stored.getVisits().get(0).getDate()));
    }

    /** A child whose Parse record exists already, as a log-in stores it. */
    private static Child addChild(Date born) {
        Child child = new Child();
        child.setName("Ivy");
        child.setGender(Gender.female);
        child.setDateOfBirth(born);
        child.setParentId("local-user");
        DataHelper.getInstance().addChild(child, true);
        // The stored copy is returned because it carries the visits DataHelper computed, which the
        // child passed in does not have.
        return DataHelper.getInstance().getChildWithId(child.getId());
    }
}
