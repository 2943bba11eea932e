/*
 * Shows a rating dialog whose controls forward each user action to a RatePresenter, which calls
 * back through the view methods here to switch panels, set the message, open the store, send an
 * email or dismiss. The presenter is built in onCreate, and the click listeners set in bindViews
 * call it without a null check, so it must exist by the time a button is pressed. Once either
 * panel is shown the rating bar becomes read-only, so the star count read on send matches what was
 * rated.
 */
package rating;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import contract.RatePresenter;
import contract.RateView;
import dialog.BaseDialogFragment;
import model.RateInteractor;
import mvp.RatePresenterImpl;
import storage.PreferencesRateStorage;
import strings.ResourceStrings;
import util.AppLauncher;

/**
 * Dialog view for the rate flow. The presenter is built once in onCreate and calls back through the
 * RateView methods.
 */
public class RateDialogFragment extends BaseDialogFragment implements RateView {

  public static RateDialogFragment newInstance() {
    return new RateDialogFragment();
  }

  /**
   * Created at most once per instance in onCreate, combining preference-backed storage with
   * resource strings.
   */
  private RatePresenter presenter;

  private RatingBar ratingBar;
  private Button rateButton;
  private Button laterButton;
  private Button sendButton;
  private Button closeButton;
  private EditText feedbackInput;

  private View feedbackPanel;
  private View storePanel;
  private TextView titleText;
  private TextView messageText;

  @Override
  public void openStore() {
    AppLauncher.openStore(getActivity());
  }

  @Override
  public void showFeedbackView() {
    ratingBar.setIsIndicator(true);
    feedbackPanel.setVisibility(View.VISIBLE);
    titleText.setVisibility(View.GONE);
    messageText.setVisibility(View.GONE);
  }

  @Override
  public void showThanks() {
    // Dismisses by TAG, the same "rate" tag RatePrompt passes when showing the dialog.
    super.dismissByTag(TAG);
  }

  @Override
  public void sendFeedbackEmail(int stars, String message) {
    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
    emailIntent.setType("text/plain");
    emailIntent.setData(Uri.parse("mailto:" + getString(StringIds.FEEDBACK_EMAIL)));
    emailIntent.putExtra(
        Intent.EXTRA_SUBJECT, getResources().getString(StringIds.FEEDBACK_SUBJECT) + " (" + stars + ") stars");
    emailIntent.putExtra(Intent.EXTRA_TEXT, message);
    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    // A chooser lets the user pick an email app; if no activity can handle the intent, a short
    // toast appears instead of a crash.
    try {
      startActivity(Intent.createChooser(emailIntent, getString(StringIds.CHOOSER_TITLE)));
    } catch (ActivityNotFoundException ex) {
      Toast.makeText(getActivity(), StringIds.NO_EMAIL_APP, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void bindViews(View view) {
    ratingBar = view.findViewById(ViewIds.RATING_BAR);

    // Each of the three progress layers gets a SRC_ATOP filter, which tints only its drawn pixels;
    // layers 0 and 1 take the active color and layer 2 the inactive one. The cast and indices
    // require the bar's progress drawable to be a LayerDrawable with at least three layers.
    LayerDrawable progress = (LayerDrawable) ratingBar.getProgressDrawable();
    progress.getDrawable(0).setColorFilter(ContextCompat.getColor(getContext(), ColorIds.COLOR_ACTIVE), PorterDuff.Mode.SRC_ATOP);
    progress.getDrawable(1).setColorFilter(ContextCompat.getColor(getContext(), ColorIds.COLOR_ACTIVE), PorterDuff.Mode.SRC_ATOP);
    progress.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), ColorIds.COLOR_INACTIVE), PorterDuff.Mode.SRC_ATOP);

    rateButton = view.findViewById(ViewIds.RATE_BUTTON);
    laterButton = view.findViewById(ViewIds.LATER_BUTTON);
    sendButton = view.findViewById(ViewIds.SEND_BUTTON);

    feedbackInput = view.findViewById(ViewIds.FEEDBACK_INPUT);

    feedbackPanel = view.findViewById(ViewIds.FEEDBACK_PANEL);
    storePanel = view.findViewById(ViewIds.STORE_PANEL);
    // Both panels start hidden; showFeedbackView and showStoreView reveal them.
    feedbackPanel.setVisibility(View.GONE);
    storePanel.setVisibility(View.GONE);

    titleText = view.findViewById(ViewIds.TITLE_TEXT);
    messageText = view.findViewById(ViewIds.MESSAGE_TEXT);

    ratingBar.setOnRatingBarChangeListener(
        new RatingBar.OnRatingBarChangeListener() {
          @Override
          public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Clamps to a minimum of one star, so dragging to 0.5 resets the bar to 1 and the
            // presenter receives 1; the int cast truncates, so 3.5 reaches the presenter as 3.
            if (rating < 1.0f) {
              ratingBar.setRating(1.0f);
              rating = 1.0f;
            }
            // Only this listener checks for a null presenter; the click listeners below assume one
            // exists.
            if (presenter != null) {
              presenter.onRatingChanged((int) rating);
            }
          }
        });

    rateButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            presenter.onRateClicked();
          }
        });

    laterButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            presenter.onLaterClicked();
          }
        });

    sendButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Sends the truncated star count together with the typed feedback text.
            presenter.onSendClicked((int) ratingBar.getRating(), feedbackInput.getText().toString());
          }
        });

    closeButton = view.findViewById(ViewIds.CLOSE_BUTTON);
    closeButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            presenter.onCloseClicked();
          }
        });
  }

  @Override
  public void showMessage(String message) {
    // Sets the text even when the message view has been hidden by a panel switch.
    messageText.setText(message);
  }

  @Override
  public void showStoreView() {
    ratingBar.setIsIndicator(true);
    storePanel.setVisibility(View.VISIBLE);
    titleText.setVisibility(View.GONE);
    messageText.setVisibility(View.GONE);
    // INVISIBLE hides the send button but keeps its layout space, unlike the GONE used for the two
    // texts.
    sendButton.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    if (presenter == null) {
      // Storage and strings are built from the application context; getActivity must be non-null
      // here, so this relies on the fragment being attached.
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
      Resources resources = getActivity().getApplicationContext().getResources();
      presenter =
          new RatePresenterImpl(
              this,
              new RateInteractor(new PreferencesRateStorage(prefs), new ResourceStrings(resources)));
    }
  }

  private static final String TAG = "rate";
}
