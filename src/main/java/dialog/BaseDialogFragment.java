package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import rating.LayoutIds;

/**
 * A dialog showing the layout at LayoutIds.LAYOUT_DIALOG; the subclass binds its views.
 */
public abstract class BaseDialogFragment extends DialogFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutIds.LAYOUT_DIALOG, container, false);
    bindViews(view);
    return view;
  }

  protected abstract void bindViews(View view);

  /** Dismisses the dialog shown under the tag. */
  protected void dismissByTag(String tag) {
    Fragment fragment = getParentFragmentManager().findFragmentByTag(tag);
    if (fragment instanceof DialogFragment) {
      ((DialogFragment) fragment).dismiss();
    }
  }
}
