/*
 * Drives the home screen: a search box, up to two reminder cards for upcoming child visits, and a
 * button that dials the user's provider. onResume and completeRegistration show the search area
 * and call refreshReminders only when the user is registered. refreshReminders waits one second,
 * collects each child's uncompleted visits that fall 6 to 20 days from today, sorts them by date,
 * and has showReminder fill the two cards from the first two entries. Dismissing a card marks its
 * visit completed, saves the child, and refreshes. A submitted query goes to onSelectionListener.
 */
package com.brivirix.myuvp.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.enums.Gender;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.N9Utilities;
import com.brivirix.myuvp.helpers.SettingsHelper;
import com.brivirix.myuvp.interfaces.OnSelectionListener;
import com.brivirix.myuvp.models.Child;
import com.brivirix.myuvp.models.Doctor;
import com.brivirix.myuvp.models.EventNotify;
import com.brivirix.myuvp.models.Office;
import com.brivirix.myuvp.models.User;
import com.brivirix.myuvp.models.Visit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class HomeFragment extends Fragment
{
    @BindView(R.id.home_search_field) SearchView homeSearch;
    @BindView(R.id.notify_one) RelativeLayout notifyOne;
    @BindView(R.id.notify_one_message) TextView notifyOneMessage;
    @BindView(R.id.notify_two) RelativeLayout notifyTwo;
    @BindView(R.id.notify_two_message) TextView notifyTwoMessage;

    @BindView(R.id.home_call_provider_btn) Button callProviderBtn;
    @BindView(R.id.home_search_layout) RelativeLayout searchLayout;

    /**
     * Pending reminders sorted by visit date, earliest first; index 0 feeds the first card and
     * index 1 the second, and the dismiss handlers read the same indexes.
     */
    private List<EventNotify> notifyArray = new ArrayList<>();

    /**
     * Set by the host; when it is null, submitted searches do nothing.
     */
    public OnSelectionListener onSelectionListener;

    public HomeFragment()
    {
        // Required empty public constructor
    }

    /**
     * The size check keeps a tap on an empty card from throwing when the list has been cleared or
     * not yet rebuilt.
     */
    @OnClick(R.id.notify_one_dismiss) void notifyOneDismiss()
    {
        if(notifyArray.size() > 0)
        {
            dismissReminder(notifyArray.get(0));
        }
    }

    @OnClick(R.id.home_call_provider_btn) void callDoctor()
    {
        callYourDoctor();
    }

    @OnClick(R.id.notify_two_dismiss) void notifyTwoDismiss()
    {
        if(notifyArray.size() > 1)
        {
            dismissReminder(notifyArray.get(1));
        }
    }

    /**
     * Both parameters are ignored; the arguments bundle is always empty.
     */
    public static HomeFragment newInstance(String param1, String param2)
    {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, v);

        // Turning focus off and expanding the field keeps the keyboard from opening on entry,
        // while the search box still shows as an open text field.
        homeSearch.setFocusable(false);
        homeSearch.setIconified(false);
        homeSearch.setIconifiedByDefault(false);
        homeSearch.requestFocusFromTouch();
        homeSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override public void onFocusChange(View v, boolean hasFocus)
            {

            }
        });

        homeSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override public boolean onQueryTextSubmit(String query)
            {
                initiateSearch(query);
                // Returning false lets SearchView also run its own default submit handling after
                // the query is passed on.
                return false;
            }
            @Override public boolean onQueryTextChange(String newText)
            {
                return false;
            }
        });

        homeSearch.clearFocus();
        // Looks up the platform's internal search plate by name; when the lookup finds no view,
        // the plate keeps its default background.
        int id = homeSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View plateView = homeSearch.findViewById(id);
        if (plateView!=null) plateView.setBackgroundColor(Color.TRANSPARENT);

        return v;
    }

    @Override public void onResume()
    {
        super.onResume();

        // Emptying the list here means reminders are rebuilt from stored data each time the screen
        // returns, so a stale list is never shown.
        notifyArray.clear();
        homeSearch.setQuery("", false);
        homeSearch.clearFocus();

        if(SettingsHelper.getInstance().getRegistered())
        {
            showSearchView();
            refreshReminders();
        }

        // Runs whether or not the user is registered, so the button is hidden again for an
        // unregistered user.
        toggleCallButton();
    }

    /**
     * Called from outside once registration finishes, because onResume will not run again to show
     * the search area and reminders.
     */
    public void completeRegistration()
    {
        showSearchView();
        toggleCallButton();
        refreshReminders();
    }

    private void showSearchView()
    {
        searchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Assumes notifyArray already holds at least one entry, which refreshReminders checks before
     * calling it; with one entry the second card is hidden.
     */
    private void showReminder()
    {
        int count = 0;
        if(notifyArray.size() > 0)
        {
            count++;
            EventNotify notify = notifyArray.get(0);

            String pronoun = "her";
            if(notify.getGender() == Gender.male)
            {
                pronoun = "his";
            }

            String msg;
            // The first card treats the "2 Weeks" period as a special wording and uses the months
            // wording for every other period.
            if(notify.getVisitPeriod().equals("2 Weeks"))
            {
                msg = notify.getChildName() + " is due for " + pronoun + " two week visit soon! Be sure to call your provider's office to schedule " +
                    pronoun + " visit.";
            }
            else
            {
                msg = notify.getChildName()
                    + " will be " + notify.getVisitPeriod() + " old in the next two weeks! Be sure to call your provider's office to schedule " +
                    pronoun + " " + notify.getMonths() + " month immunizations.";
            }
            notifyOneMessage.setText(msg);

        }

        if(notifyArray.size() > 1)
        {
            count++;
            EventNotify notify = notifyArray.get(1);

            String pronoun = "her";
            if(notify.getGender() == Gender.male)
            {
                pronoun = "his";
            }
            String msg;

            // The second card picks its wording by months instead: a visit with 0 months is
            // described in days, for example "14 day immunizations".
            if(notify.getMonths() == 0)
            {
                msg = notify.getChildName() + " will be " + notify.getVisitPeriod() + " old in " +
                    "the next two weeks! Be sure to call your provider's office to schedule " + pronoun + " " +
                    notify.getDays() + " day immunizations.";
            }
            else
            {
                msg = notify.getChildName() + " will be " + notify.getVisitPeriod() + " old in the next two weeks! " +
                    "Be sure to call your provider's office to schedule " + pronoun + " " + notify.getMonths() +
                    " month immunizations.";
            }
            notifyTwoMessage.setText(msg);
        }

        try
        {
            Animation fadeIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            // The one fade-in Animation instance is started on both cards, so both fade in
            // together.
            if(count == 2)
            {
                notifyOne.startAnimation(fadeIn);
                notifyOne.setVisibility(View.VISIBLE);

                notifyTwo.startAnimation(fadeIn);
                notifyTwo.setVisibility(View.VISIBLE);
            }
            else
            {
                notifyOne.startAnimation(fadeIn);
                notifyOne.setVisibility(View.VISIBLE);
                notifyTwo.setVisibility(View.INVISIBLE);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Replaces the list instead of clearing it and blanks both cards at once, with no delay.
     */
    public void clearReminders()
    {
        notifyArray = new ArrayList<>();

        notifyOne.setVisibility(View.INVISIBLE);
        notifyOneMessage.setText("");

        notifyTwo.setVisibility(View.INVISIBLE);
        notifyTwoMessage.setText("");
    }

    /**
     * Marks only the first visit whose id equals the reminder's visit id, then saves the whole
     * child through DataHelper, so the visit drops out on the next refresh.
     */
    private void dismissReminder(EventNotify eventNotify)
    {
        Child child = eventNotify.getChild();
        List<Visit> visits = child.getVisits();
        for(Visit visit : visits)
        {
            if(visit.getId().equals(eventNotify.getVisitId()))
            {
                visit.setCompleted(true);
                break;
            }
        }

        DataHelper.getInstance().updateChild(eventNotify.getChild(), false);

        // Refresh the reminders after a short delay
        new Handler().postDelayed(new Runnable()
        {
            @Override public void run()
            {
                refreshReminders();
            }
        }, 1000);

    }

    /**
     * Tries the selected doctor's phone first and then the office of the doctor's first location.
     * A number counts only when the raw string is at least 10 characters long. If neither source
     * gives a number, an error toast is shown instead.
     */
    private void callYourDoctor()
    {
        boolean found = false;
        Office office;
        User user = DataHelper.getInstance().getUserWithId(SettingsHelper.getInstance().getUserId());
        if(user != null)
        {
            Doctor doctor = DataHelper.getInstance().getDoctorWithId(user.getSelectedDoctorId());
            if(doctor != null)
            {
                if((doctor.getAcf().getPhone() != null) && (doctor.getAcf().getPhone().length() >= 10))
                {
                    String number = doctor.getAcf().getPhone();
                    // Strips every character except digits and dots, so "(555) 123-4567" becomes
                    // "5551234567" before it reaches the dialer.
                    number = number.replaceAll("[^\\d.]", "");
                    showDialer(number);
                    found = true;
                }
                else
                {
                    // Only the first location tag is used as the fallback office.
                    office = DataHelper.getInstance().getOfficeWithTag(doctor.getAcf().getLocation().get(0));
                    if((office != null) && (office.getAcf().getPhone() != null) && (office.getAcf().getPhone().length() >= 10))
                    {
                        String number = office.getAcf().getPhone();
                        number = number.replaceAll("[^\\d.]", "");
                        showDialer(number);
                        found = true;
                    }
                }
            }
        }

        if(!found)
        {
            String msg = getString(R.string.error_try_again);
            N9Utilities.showToast(getContext(), msg, true);
        }

    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. It is
     * sent only when the device reports telephony; otherwise a toast explains the feature is
     * unavailable.
     */
    private void showDialer(String phoneNumber)
    {
        PackageManager packageManager = getActivity().getPackageManager();
        if(packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
        {
            Intent dialer = new Intent(Intent.ACTION_DIAL);
            dialer.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(dialer);
        }
        else
        {
            String msg = getString(R.string.feature_unavailable);
            N9Utilities.showToast(getContext(), msg, true);
        }
    }

    /**
     * The runnable touches the bound card views after a one-second delay on the thread that
     * created the Handler, so the views must still be bound when it runs.
     */
    private void refreshReminders()
    {
        // Rebuild the reminder list after a short delay
        new Handler().postDelayed(new Runnable()
        {
            @Override public void run()
            {
                notifyArray.clear();
                notifyOne.setVisibility(View.INVISIBLE);
                notifyTwo.setVisibility(View.INVISIBLE);

                Log.d("Home", "*** Refresh Reminders ***");
                List<Child> children = DataHelper.getInstance().fetchChildren();
                if((children != null) && (children.size() > 0))
                {
                    Date today = new Date();
                    EventNotify notify;
                    for(Child child : children)
                    {
                        Log.d("Home", "*** Child Name: " + child.getName());
                        List<Visit> visits = child.getVisits();
                        for(Visit visit : visits)
                        {
                            Log.d("Home", "*** Visit Period: " + visit.getPeriod());
                            // Whole calendar days from today to the visit date decide the window:
                            // a visit 10 days away is included, while one 5 days away, 21 days
                            // away, or in the past (negative) is not.
                            LocalDate nowDate = new LocalDate(today);
                            LocalDate vDate = new LocalDate(visit.getDate());
                            Days days = Days.daysBetween(nowDate, vDate);
                            if(days.getDays() >= 6 && days.getDays() <= 20)
                            {
                                notify = new EventNotify();
                                notify.setChildName(child.getName());
                                notify.setGender(child.getGender());
                                notify.setVisitPeriod(visit.getPeriod());
                                notify.setDays(visit.getDays());
                                notify.setMonths(visit.getMonths());
                                notify.setEventDate(visit.getDate());
                                notify.setVisitId(visit.getId());
                                notify.setChild(child);

                                // Completed visits inside the window are skipped, which is how a
                                // dismissed reminder disappears.
                                if(!visit.isCompleted())
                                {
                                    notifyArray.add(notify);
                                }
                            }
                        }
                    }

                    if(notifyArray.size() > 0)
                    {
                        // Ascending date order puts the soonest visit on the first card.
                        Collections.sort(notifyArray, new Comparator<EventNotify>()
                        {
                            @Override public int compare(EventNotify o1, EventNotify o2)
                            {
                                return o1.getEventDate().compareTo(o2.getEventDate());
                            }
                        });

                        showReminder();
                    }
                }
            }
        }, 1000);
    }

    private void initiateSearch(String searchQuery)
    {
        if(onSelectionListener != null)
        {
            // Passes the literal 1 with the query; the listener decides what it means.
            onSelectionListener.onSelectionWithObject(1, searchQuery);
        }
    }

    /**
     * Shows the call button only to registered users; INVISIBLE keeps its space in the layout.
     */
    private void toggleCallButton()
    {
        if(SettingsHelper.getInstance().getRegistered())
        {
            callProviderBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            callProviderBtn.setVisibility(View.INVISIBLE);
        }
    }
}
