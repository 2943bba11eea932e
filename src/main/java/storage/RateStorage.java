package storage;

/**
 * State of the rate flow: launches counted, time of the first launch, and whether it is done.
 */
public interface RateStorage {
  boolean isCompleted();

  void setCompleted(boolean completed);

  int getLaunchCount();

  void setLaunchCount(int launchCount);

  long getFirstLaunchTime();

  void setFirstLaunchTime(long firstLaunchTime);
}
