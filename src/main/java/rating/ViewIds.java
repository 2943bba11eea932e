package rating;

import com.dalsatec.clinometer.R;

/**
 * Views of the dialog layout at LayoutIds.LAYOUT_DIALOG. The feedback panel takes a low rater's
 * feedback; the store panel, whose view hides Send, offers the store to a high rater.
 */
public final class ViewIds {
  public static final int RATING_BAR = R.id.rate_rating_bar;
  public static final int RATE_BUTTON = R.id.rate_button_rate;
  public static final int LATER_BUTTON = R.id.rate_button_later;
  public static final int SEND_BUTTON = R.id.rate_button_send;
  public static final int CLOSE_BUTTON = R.id.rate_button_close;
  public static final int FEEDBACK_INPUT = R.id.rate_feedback_input;
  public static final int FEEDBACK_PANEL = R.id.rate_feedback_panel;
  public static final int STORE_PANEL = R.id.rate_store_panel;
  public static final int TITLE_TEXT = R.id.rate_title;
  public static final int MESSAGE_TEXT = R.id.rate_message;
}
