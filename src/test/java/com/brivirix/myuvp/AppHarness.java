package com.brivirix.myuvp;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivirix.myuvp.activities.MainActivity;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.SettingsHelper;
import com.brivirix.myuvp.models.database.SavedSchedule;
import com.parse.ParseReset;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import io.realm.Realm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: Robolectric creates the app's Application from the manifest (which
 * starts the fetch from the content stand-in) and a test launches MainActivity, taps views and
 * waits on the main looper for the servers' answers. Parse objects are read and seeded over the
 * Parse Server's REST API.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    static final String PARSE_URL = "http://127.0.0.1:1337/parse/";
    static final String MASTER_KEY = "myuvp-master";

    protected Application app;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void hostSetUp() {
        app = RuntimeEnvironment.getApplication();
        // The host's part: permissions already granted, and the manifest's Picasso provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brivirix.myuvp.com.squareup.picasso");
    }

    @After
    public void hostTearDown() {
        // Closed as the host closes a screen, so that no test's screen hears the next one's
        // broadcasts.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        ParseReset.endProcess();
    }

    protected void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    // ---- the main looper ----

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for up to 20 s of real time. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("Timed out waiting for " + what);
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError("While waiting for " + what, e);
        }
    }

    /** Taps the view and waits for the toast that answers. */
    protected static void tapForToast(View view, String toast) {
        ShadowToast.reset();
        tap(view);
        waitForToast(toast);
    }

    protected static void waitForToast(String text) {
        waitFor("toast '" + text + "'", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The start-up fetch has stored doctors, offices and the schedule. */
    protected static void awaitPracticeData() {
        waitFor("the practice data", () -> {
            Realm realm = Realm.getDefaultInstance();
            boolean schedules = realm.where(SavedSchedule.class).findFirst() != null;
            realm.close();
            return schedules && DataHelper.getInstance().getDoctors().size() > 0
                    && DataHelper.getInstance().getOfficeWithTag("north") != null;
        });
    }

    // ---- the user's taps and typing ----

    protected <T extends View> T view(int id) {
        T view = activity.findViewById(id);
        if (view == null) {
            fail("No view " + app.getResources().getResourceEntryName(id) + " on screen");
        }
        return view;
    }

    /** A view of the dialog fragment shown under the tag, or null when it is not shown. */
    protected View dialogView(String tag, int id) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(id);
    }

    protected void tap(int id) {
        tap(view(id));
    }

    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected String string(int id) {
        return app.getString(id);
    }

    /** A view in the row at the position of the list, laid out. */
    protected View row(int recyclerId, int position, int viewId) {
        return row((RecyclerView) view(recyclerId), position, viewId);
    }

    /** A view in the row at the position of a list in the dialog shown under the tag. */
    protected View dialogRow(String tag, int recyclerId, int position, int viewId) {
        RecyclerView recycler = (RecyclerView) dialogView(tag, recyclerId);
        assertNotNull(tag + " shown", recycler);
        return row(recycler, position, viewId);
    }

    protected static View row(RecyclerView recycler, int position, int viewId) {
        recycler.scrollToPosition(position);
        idleFor(100);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView.findViewById(viewId);
    }

    /** Lays the list out in a 480 by 200 pixel box, as a screen does after each change. */
    protected static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
    }

    protected int rowCount(int recyclerId) {
        return ((RecyclerView) view(recyclerId)).getAdapter().getItemCount();
    }

    // ---- accounts ----

    static final String PASSWORD = "pw1234";

    static String uniqueEmail(String who) {
        return who + System.nanoTime() + "@parents.example";
    }

    static Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, -days);
        return calendar.getTime();
    }

    static JSONObject parseDate(Date date) throws JSONException {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new JSONObject().put("__type", "Date").put("iso", iso.format(date));
    }

    /**
     * A parent account on the Parse Server as the app makes it, with the doctor and daughters
     * given as "name:age in days". Returns the email.
     */
    static String seedParent(int doctorId, String... daughters) throws JSONException {
        awaitPracticeData();
        String email = uniqueEmail("parent");
        JSONObject user = parse("POST", "users", new JSONObject().put("username", email).put("password", PASSWORD)
                .put("name", "Pat Parent").put("phone", "5550001111").put("emailNotify", true).put("doctorId", doctorId)
                .put("doctor", DataHelper.getInstance().getDoctorWithId(doctorId).getTitle().getRendered()));
        for (String daughter : daughters) {
            String[] nameAndAge = daughter.split(":");
            parse("POST", "classes/Child", new JSONObject().put("name", nameAndAge[0]).put("gender", 1)
                    .put("parentId", user.getString("objectId"))
                    .put("dateOfBirth", parseDate(daysAgo(Integer.parseInt(nameAndAge[1])))));
        }
        return email;
    }

    /** Starts the app and logs in, after the terms were accepted at an earlier start. */
    protected void logIn(String email) {
        SettingsHelper.getInstance().setTermsPrivacy(true);
        awaitPracticeData();
        launch();
        logInOnTheSheet(email);
    }

    /** Logs in through the onboarding sheet that is shown. */
    protected void logInOnTheSheet(String email) {
        type(R.id.onboard_login_email_field, email);
        type(R.id.onboard_login_pwd_field, PASSWORD);
        tap(R.id.onboard_bottom_left_btn);
        waitFor("the log-in", () -> SettingsHelper.getInstance().getRegistered()
                && DataHelper.getInstance().fetchChildren().size() > 0);
        idleFor(1000);
    }

    // ---- the Parse Server's REST API ----

    static JSONObject parse(String method, String path, JSONObject body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(PARSE_URL + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("X-Parse-Application-Id", "myuvp");
            connection.setRequestProperty("X-Parse-Master-Key", MASTER_KEY);
            connection.setRequestProperty("Content-Type", "application/json");
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            in.transferTo(answer);
            return new JSONObject(answer.toString("UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(method + " " + path, e);
        }
    }

    /** The mails the Parse Server's mail adapter wrote (scripts/parse-server.sh). */
    static String mailLog() throws IOException {
        String home = System.getenv("PARSE_HOME") != null ? System.getenv("PARSE_HOME")
                : System.getProperty("user.home") + "/.myuvp-parse";
        return new String(Files.readAllBytes(Paths.get(home, "mail.log")), StandardCharsets.UTF_8);
    }

    static JSONArray find(String className, JSONObject where) {
        try {
            String query = URLEncoder.encode(where.toString(), "UTF-8");
            return parse("GET", "classes/" + className + "?where=" + query, null).getJSONArray("results");
        } catch (Exception e) {
            throw new AssertionError(className + " " + where, e);
        }
    }
}
