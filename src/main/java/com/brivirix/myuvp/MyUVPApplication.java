package com.brivirix.myuvp;

import android.app.Application;

import com.brivirix.myuvp.helpers.APIHelper;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.SettingsHelper;
import com.parse.Parse;

import io.realm.Realm;

/**
 * Starts the app's parts in the order they need each other: the local store, Parse (app id and
 * server from the parse_app_id and parse_server_url settings), the settings and data helpers,
 * then the content API, whose doctors, offices and schedules are fetched at every start.
 */
public class MyUVPApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Realm.init(this);

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());

        new SettingsHelper(this);
        new DataHelper();
        new APIHelper(this).fetchPracticeData();
    }
}
