/*
 * Counts app launches and records the first launch time in shared preferences, then shows the rate
 * dialog once both the launch and day thresholds are met and the flow is not marked completed. The
 * thresholds are static, so setThresholds affects every later call.
 */
package rating;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;

import storage.PreferencesRateStorage;
import storage.RateStorage;

public class RatePrompt {

  private static int minDays = 3;
  private static int minLaunches = 3;

  public static void setThresholds(int days, int launches) {
    minDays = days;
    minLaunches = launches;
  }

  public static void maybeShowRatePrompt(FragmentManager fragmentManager, SharedPreferences prefs) {
    try {
      RateStorage ratePrefs = new PreferencesRateStorage(prefs);

      if (ratePrefs.isCompleted()) {
        return;
      }
      int launchCount = ratePrefs.getLaunchCount() + 1;
      long firstLaunch = ratePrefs.getFirstLaunchTime();

      // A stored 0 means no first launch has been recorded yet, so the current time is stored.
      if (firstLaunch == 0) {
        firstLaunch = System.currentTimeMillis();
      }

      ratePrefs.setLaunchCount(launchCount);
      ratePrefs.setFirstLaunchTime(firstLaunch);

      if (launchCount >= minLaunches
          && System.currentTimeMillis() >= (firstLaunch + minDays * 24L * 60 * 60 * 1000)) {
        RateDialogFragment.newInstance().show(fragmentManager, "rate");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
