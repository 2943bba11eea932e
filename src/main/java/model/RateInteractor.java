package model;

import storage.RateStorage;
import strings.ResourceStrings;

/**
 * Rules of the rate flow: which rating is high, and what ends or postpones the flow.
 */
public class RateInteractor {
  /** Ratings from this many stars on are sent to the store; lower ones to feedback. */
  private static final int HIGH_RATING = 4;

  private final RateStorage storage;
  private final ResourceStrings strings;

  public RateInteractor(RateStorage storage, ResourceStrings strings) {
    this.storage = storage;
    this.strings = strings;
  }

  public boolean isHighRating(int stars) {
    return stars >= HIGH_RATING;
  }

  /** The prompt is not shown again. */
  public void complete() {
    storage.setCompleted(true);
  }

  /** Launches and days are counted again from now. */
  public void postpone() {
    storage.setLaunchCount(0);
    storage.setFirstLaunchTime(System.currentTimeMillis());
  }
}
