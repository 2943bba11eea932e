package rating;

import com.dalsatec.clinometer.R;

public final class StringIds {
  /** The feedback mail goes to the app's contact address, with the app's name as its subject. */
  public static final int FEEDBACK_EMAIL = R.string.app_email_address;
  public static final int FEEDBACK_SUBJECT = R.string.app_name;
  public static final int CHOOSER_TITLE = R.string.app_send_email;
  public static final int NO_EMAIL_APP = R.string.app_no_email_clients;
}
