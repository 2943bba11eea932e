package contract;

/**
 * What the rate dialog reports to its presenter.
 */
public interface RatePresenter {
  void onRatingChanged(int stars);

  void onRateClicked();

  void onLaterClicked();

  void onSendClicked(int stars, String feedback);

  void onCloseClicked();
}
