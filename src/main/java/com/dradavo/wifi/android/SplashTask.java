package com.dradavo.wifi.android;

import android.os.AsyncTask;

/**
 * Waits 200 ms off the UI thread. It then runs the superclass start on the UI thread through
 * startServiceNow.
 */
class SplashTask extends AsyncTask<Void, Void, Void> {
  final CMHKMainActivity activity;

  SplashTask(final CMHKMainActivity activity) {
    super();
    this.activity = activity;
  }

  protected Void waitSplash(Void... params) {
    try {
      Thread.sleep(200);
    } catch (InterruptedException e) {
      // An interrupt only shortens the wait. The follow-up step still runs.
      e.printStackTrace();
    }
    return null;
  }

  protected void onSplashDone(Void in) {
    activity.startServiceNow();
  }

  @Override
  protected Void doInBackground(Void... params) {
    return waitSplash(params);
  }

  @Override
  protected void onPostExecute(Void in) {
    onSplashDone(in);
  }
}
