/*
 * Application class that installs MultiDex in attachBaseContext, which runs before onCreate, and
 * then in onCreate passes itself and its package name to ZAndroidSystems.initApplication.
 */
package com.aldelio.mindmapping;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.zer.android.newsdk.ZAndroidSystems;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ZAndroidSystems.initApplication(this, getPackageName());

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
