/*
 * Application class that installs multidex as soon as the base context is attached. In onCreate it
 * runs a SafeDK hook, then the normal Application setup, stores the application context in a
 * static field and calls ContentsDao.open.
 */
package com.norvavia.kotowaza;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import app.database.ContentsDao;

public class MyApp extends Application {
  public static Context appContext;

  public static void performOnCreate(MyApp app) {
    app.callSuperOnCreate();
    // appContext stays null until onCreate has run, so code that reads it earlier gets null.
    appContext = app.getApplicationContext();
    ContentsDao.open();
  }

  @Override
  protected void attachBaseContext(Context context) {
    super.attachBaseContext(context);
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    Logger.d("SafeDK|SafeDK: App> Lcom/norvavia/kotowaza/MyApp;->onCreate()V");
    DexBridge.appClassOnCreateBefore(this);
    performOnCreate(this);
  }

  private void callSuperOnCreate() {
    super.onCreate();
  }
}
