package mvp;

import contract.RatePresenter;
import contract.RateView;
import model.RateInteractor;

/**
 * A high rating is offered the store, a low one the feedback mail; Later asks again after the
 * thresholds are met anew, and Rate, Send and Close end the flow. Each closes the dialog.
 */
public class RatePresenterImpl implements RatePresenter {
  private final RateView view;
  private final RateInteractor interactor;

  public RatePresenterImpl(RateView view, RateInteractor interactor) {
    this.view = view;
    this.interactor = interactor;
  }

  @Override
  public void onRatingChanged(int stars) {
    // The store view offers the store and hides Send; the feedback view takes feedback.
    if (interactor.isHighRating(stars)) {
      view.showStoreView();
    } else {
      view.showFeedbackView();
    }
  }

  @Override
  public void onRateClicked() {
    interactor.complete();
    view.openStore();
    view.showThanks();
  }

  @Override
  public void onLaterClicked() {
    interactor.postpone();
    view.showThanks();
  }

  @Override
  public void onSendClicked(int stars, String feedback) {
    interactor.complete();
    view.sendFeedbackEmail(stars, feedback);
    view.showThanks();
  }

  @Override
  public void onCloseClicked() {
    interactor.complete();
    view.showThanks();
  }
}
