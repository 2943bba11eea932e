package contract;

/**
 * What the rate presenter asks of its dialog.
 */
public interface RateView {
  void openStore();

  void showFeedbackView();

  void showThanks();

  void sendFeedbackEmail(int stars, String message);

  void showMessage(String message);

  void showStoreView();
}
