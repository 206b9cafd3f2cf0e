/*
 * Keeps app settings and login data in two stores. Flags, the user id and the photo string go to a
 * private SharedPreferences file named after this class, while the auth token and password go
 * through SecurePreferences. The constructor opens both stores, keeps one editor for each that
 * later setters reuse, and records itself as the instance that getInstance returns. getInstance
 * therefore yields null until a SettingsHelper has been built, and after that it yields the most
 * recently built one.
 */
package com.brivirix.myuvp.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.securepreferences.SecurePreferences;

public class SettingsHelper {
    private static final String APP_SHARED_PREFS = SettingsHelper.class.getName();
    /**
     * Overwritten by every constructor call.
     */
    private static SettingsHelper mInstance;

    private SecurePreferences securePreferences;
    private SecurePreferences.Editor securePrefsEditor;
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    private Context context;

    private static final String KEY_REGISTERED = "uvp_registered";
    private static final String KEY_TERMS_PRIVACY = "uvp_terms_privacy";
    private static final String KEY_EMAIL_NOTIFY = "uvp_email_notify";
    private static final String KEY_AUTH_TOKEN = "uvp_auth";
    private static final String KEY_USER_ID = "uvp_user_id";
    private static final String KEY_USER_PWD = "uvp_user_pass";
    private static final String KEY_DOC_PHOTO = "uvp_doc_photo";

    private static final String KEY_PREFS_USER = "uvp_user";
    private static final String KEY_PREFS_LOGGED_IN = "logged_in";
    private static final String KEY_PREFS_AUTH_TOKEN = "auth_token";

    public SettingsHelper(Context context) {
        this.context = context;
        this.sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        // The editor lives as long as this object, and every plain setter below writes through it
        // and commits at once.
        this.prefsEditor = sharedPrefs.edit();

        this.securePreferences = new SecurePreferences(context);
        this.securePrefsEditor =  securePreferences.edit();

        mInstance = this;
    }

    public static SettingsHelper getInstance() {
        return mInstance;
    }

    /**
     * Removes every key in the plain preferences file, including the registered, terms,
     * notification, user id and photo entries, while the token and password in SecurePreferences
     * are left in place.
     */
    private void clearUserData() {
        this.prefsEditor.clear();
        this.prefsEditor.commit();
    }

    // App Registered/Logged in flag
    public void setRegistered(Boolean registered) {
        this.prefsEditor.putBoolean(KEY_REGISTERED, registered);
        this.prefsEditor.commit();
        // Writing false and then clearing leaves the key absent, which getRegistered still reads
        // as false.
        if (!registered) this.clearUserData();
    }

    public Boolean getRegistered() {
        // A missing key and a stored false both give false.
        return this.sharedPrefs.contains(KEY_REGISTERED) &&
                        this.sharedPrefs.getBoolean(KEY_REGISTERED, false);            }

    // Terms of Privacy Agreement
    public void setTermsPrivacy(Boolean accepted) {
        this.prefsEditor.putBoolean(KEY_TERMS_PRIVACY, accepted);
        this.prefsEditor.commit();
    }

    public Boolean getTermsPrivacy() {
        return this.sharedPrefs.contains(KEY_TERMS_PRIVACY) &&
                this.sharedPrefs.getBoolean(KEY_TERMS_PRIVACY, false);
    }

    // Email Notification flag
    public void setEmailNotify(Boolean enable) {
        this.prefsEditor.putBoolean(KEY_EMAIL_NOTIFY, enable);
        this.prefsEditor.commit();
    }

    public Boolean getEmailNotify() {
        return this.sharedPrefs.contains(KEY_EMAIL_NOTIFY) &&
                this.sharedPrefs.getBoolean(KEY_EMAIL_NOTIFY, false);
    }

    // Authentication token
    public String getAuthToken() {
        // Returns an empty string when no token has been stored.
        return this.securePreferences.getString(KEY_PREFS_AUTH_TOKEN, "");
    }

    public void setAuthToken(String authToken) {
        this.securePrefsEditor.putString(KEY_PREFS_AUTH_TOKEN, authToken);
        this.securePrefsEditor.commit();
    }

    // UserId
    public void setUserId(String userId) {
        this.prefsEditor.putString(KEY_USER_ID, userId);
        this.prefsEditor.commit();
    }

    public String getUserId() {
        // Returns an empty string when unset, including after setRegistered(false) has cleared the
        // plain file.
        return this.sharedPrefs.getString(KEY_USER_ID, "");
    }

    // Pass
    public void setPass(String pass) {
        // The password is kept in SecurePreferences, so clearUserData does not remove it.
        this.securePrefsEditor.putString(KEY_USER_PWD, pass);
        this.securePrefsEditor.commit();
    }

    public String getPass() {
        return this.securePreferences.getString(KEY_USER_PWD, "");
    }

    // Doctor's Photo Url
    public void setDocPhoto(String photo) {
        this.prefsEditor.putString(KEY_DOC_PHOTO, photo);
        this.prefsEditor.commit();
    }

    public String getDocPhoto() {
        // Returns an empty string when no photo value has been stored or after the plain file is
        // cleared.
        return this.sharedPrefs.getString(KEY_DOC_PHOTO, "");
    }
}
