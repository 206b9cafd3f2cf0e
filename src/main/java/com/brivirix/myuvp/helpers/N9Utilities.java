/*
 * Gathers Android helpers that callers use independently: toasts, reverse geocoding, date
 * formatting and UTC/local conversion, soft-keyboard detection, opening a file in another app,
 * MIME and video-extension lookups, tiling bitmaps into a 2x2 grid, email checks, HTML parsing and
 * calendar arithmetic. Most methods are static, but the two Joda-Time conversion methods are
 * instance methods and need an N9Utilities object. The log tag is the only field, so calls share
 * no state and need no order.
 */
package com.brivirix.myuvp.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class N9Utilities {

    private static final String TAG = N9Utilities.class.getSimpleName();

    public static void showToast(Context context, String toastMessage, boolean isShort) {
        try {
            Toast toast;
            if (isShort) {
                toast = Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(context, toastMessage, Toast.LENGTH_LONG);
            }

            // Centres the toast on screen instead of leaving it at the default bottom position.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception ex) {
            // Any failure, such as a null context, is logged rather than thrown, so a toast can
            // never crash the caller.
            Log.e(TAG, ex.getLocalizedMessage());
        }
    }

    /**
     * Asks the Geocoder for at most one match and returns it, or null when there is no match or
     * the lookup throws; a null latitude or longitude fails on unboxing inside the try and also
     * yields null.
     */
    public static Address getAddress(Context mContext, Double latitude, Double longitude) {
        Address address = null;
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(mContext);

        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (!addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (Exception e) {
            Log.d(TAG, "Error: " + e.getMessage());
            return null;
        }

        return address;
    }

    public static String convertDateToLocalString(Date date) {
        // Prints the full English month name, the day without padding, the year and a 12-hour
        // clock with an AM/PM marker, all in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy hh:mm a", Locale.US);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the device zone and returns it in the same format
     * after shifting by the current UTC offset; input in any other format makes parseDateTime
     * throw IllegalArgumentException.
     */
    public String formatUTCToLocalAndBackTime(String date, boolean localTime) {
        DateTimeZone localZone = DateTimeZone.getDefault();
        final DateTimeFormatter dtFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime dtApptDateTime = dtFormatter.parseDateTime(date);

        // Calculate the time zone offset between Local time and UTC time
        DateTime currentDate = new DateTime();
        // Reading the current local wall-clock fields as if they were UTC and subtracting the real
        // instant gives the device's present offset; at UTC+2, local 12:00 read as 12:00Z minus
        // the real 10:00Z gives 7,200,000 ms.
        DateTime dtCurrentServer = new LocalDateTime(currentDate).toDateTime(DateTimeZone.UTC);
        long localTimeInMilis = currentDate.getMillis();
        long diff = dtCurrentServer.getMillis() - localTimeInMilis;

        // With that offset, an input of 10:00:00 becomes 12:00:00 when localTime is true, and
        // 12:00:00 goes back to 10:00:00 when it is false; the offset is the one in effect now,
        // not the one at the given date.
        if (localTime) {
            // from UTC to Local
            return dtApptDateTime.withZoneRetainFields(DateTimeZone.UTC).plusMillis((int) diff).toString(dtFormatter);
        } else {
            // from Local to UTC
            return dtApptDateTime.withZoneRetainFields(localZone).minusMillis((int) diff).toString(dtFormatter);
        }
    }

    /**
     * Performs the same conversion as formatUTCToLocalAndBackTime but returns the DateTime itself,
     * which is in the UTC zone with shifted fields when localTime is true and in the device zone
     * otherwise.
     */
    public DateTime formatUTCToLocalAndBack(String date, boolean localTime) {
        DateTimeZone localZone = DateTimeZone.getDefault();
        DateTimeFormatter dtFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime dtAppt = dtFormatter.parseDateTime(date);

        // Calculate the time zone offset between Local time and UTC time
        DateTime dtCurrent = new DateTime();
        DateTime dtCurrentServer = new LocalDateTime(dtCurrent).toDateTime(DateTimeZone.UTC);
        long currentInMillis = dtCurrent.getMillis();
        long offsetMilis = dtCurrentServer.getMillis() - currentInMillis;

        // Add milliseconds difference between UTC and Local times to the specified date/time
        DateTime dtAppointment;
        if (localTime) {
            // from UTC to Local
            dtAppointment = dtAppt.withZoneRetainFields(DateTimeZone.UTC).plusMillis((int) offsetMilis);
        } else {
            // from Local to UTC
            dtAppointment = dtAppt.withZoneRetainFields(localZone).minusMillis((int) offsetMilis);
        }
        return dtAppointment;
    }

    public static boolean isKeyboardShown(View rootView) {
        /* 128dp = 32dp * 4, minimum button height 32dp and generic 4 rows soft keyboard */
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 128;

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        /* heightDiff = rootView height - status bar height (r.top) - visible frame height (r.bottom - r.top) */
        int heightDiff = rootView.getBottom() - r.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        return heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;
    }

    public static void openFile(Context context, File file) {
        // The extension is taken from the bare file name, so "scan.pdf" looks up "pdf".
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimetypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
        // A wildcard type keeps the intent resolvable by apps that accept any content when the
        // extension is unknown.
        if (mimetypeFromExtension == null) mimetypeFromExtension = "*/*";

        Intent openFile = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            openFile = new Intent(Intent.ACTION_VIEW);
            openFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openFile.setDataAndType(Uri.fromFile(file), mimetypeFromExtension);
        } else {
            openFile = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
            openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // This Uri replaces the one passed to the constructor, so this fixed authority is the
            // one the receiving app gets; getUriForFile throws IllegalArgumentException if no
            // provider is declared with it.
            openFile.setDataAndType(FileProvider.getUriForFile(context, "com.brivirix.myuvp.provider", file), mimetypeFromExtension);
        }

        try {
            context.startActivity(openFile);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the type, a long toast is shown instead of crashing.
            Toast.makeText(context, "Unable to open file...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns null when no extension is found in the URL or no MIME type maps to it.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static String getMimeTypeFromExtension(String extension) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // Lowercasing first lets "PDF" and "pdf" resolve to the same type; a null extension throws
        // NullPointerException.
        return mime.getMimeTypeFromExtension(extension.toLowerCase());
    }

    public static boolean isVideoFile(String extension) {
        boolean isVideo;

        // The match is exact and case-sensitive, so "MP4" is not a video, and a null extension
        // throws NullPointerException.
        switch (extension) {
            case "3gp":
            case "mp4":
            case "ts":
            case "avi":
            case "wmv":
            case "mov":
            case "flv":
            case "m3u8":
                isVideo = true;
                break;
            default:
                isVideo = false;
                break;
        }

        return isVideo;
    }

    public static Bitmap mergeMultiple(List<Bitmap> parts) {

        // The canvas is twice the first part's width and height and sized only from that part, and
        // an empty list throws on get(0).
        Bitmap result = Bitmap.createBitmap(parts.get(0).getWidth() * 2, parts.get(0).getHeight() * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int widthOffset = 0, heightOffset = 0;
        Paint paint = new Paint();
        for (int i = 0; i < parts.size(); i++) {
            // Parts fill a two-column grid row by row: index 0 goes to (0,0), 1 to (w,0), 2 to
            // (0,h) and 3 to (w,h), and a fifth part would start a third row below the canvas and
            // be clipped.
            widthOffset = (i % 2) * parts.get(i).getWidth();
            heightOffset = (i / 2) * parts.get(i).getHeight();

            canvas.drawBitmap(parts.get(i), widthOffset, heightOffset, paint);
        }
        return result;
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null or empty input is rejected before the platform email pattern is applied.
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    public static Spanned fromHtml(String html) {
        Spanned result;
        // From N on, the legacy flag keeps parsing the same as the one-argument call used on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    public static Date addDay(Date date, int day) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add carries into month and year, so a negative count goes backwards and day 31
        // plus one day moves to the next month.
        c.add(Calendar.DAY_OF_YEAR, day);
        return c.getTime();
    }

    public static Date addMonth(Date date, int month) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // When the target month is shorter, the day is clamped, so the 31st plus one month lands
        // on that month's last day.
        c.add(Calendar.MONTH, month);
        return c.getTime();
    }

    public static Date addYear(Date date, int year) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Adding a year to 29 February in a non-leap target year gives 28 February, and all three
        // helpers use the default time zone.
        c.add(Calendar.YEAR, year);
        return c.getTime();
    }
}
