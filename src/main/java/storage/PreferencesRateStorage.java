/*
 * Keeps the rate flow's three values under fixed keys in the given SharedPreferences. Each getter
 * falls back to false or zero when its key was never written. Each setter writes its one key with
 * apply(), which updates the in-memory values at once and writes to disk in the background.
 */
package storage;

import android.content.SharedPreferences;

/**
 * RateStorage in SharedPreferences.
 */
public class PreferencesRateStorage implements RateStorage {
  /**
   * Renaming any of these keys loses the value already stored under the old one.
   */
  private static final String KEY_COMPLETED = "rate_completed";
  private static final String KEY_LAUNCH_COUNT = "rate_launch_count";
  private static final String KEY_FIRST_LAUNCH_TIME = "rate_first_launch_time";

  private final SharedPreferences prefs;

  public PreferencesRateStorage(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  @Override
  public boolean isCompleted() {
    return prefs.getBoolean(KEY_COMPLETED, false);
  }

  @Override
  public void setCompleted(boolean completed) {
    prefs.edit().putBoolean(KEY_COMPLETED, completed).apply();
  }

  @Override
  public int getLaunchCount() {
    return prefs.getInt(KEY_LAUNCH_COUNT, 0);
  }

  @Override
  public void setLaunchCount(int launchCount) {
    prefs.edit().putInt(KEY_LAUNCH_COUNT, launchCount).apply();
  }

  @Override
  public long getFirstLaunchTime() {
    return prefs.getLong(KEY_FIRST_LAUNCH_TIME, 0);
  }

  @Override
  public void setFirstLaunchTime(long firstLaunchTime) {
    prefs.edit().putLong(KEY_FIRST_LAUNCH_TIME, firstLaunchTime).apply();
  }
}
