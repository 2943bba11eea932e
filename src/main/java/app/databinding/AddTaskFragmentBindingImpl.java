/*
 * Keeps the add-task layout in step with an AddEditTaskViewModel in both directions. Its title and
 * description ObservableFields fill the edit fields, and text the user types is written back to
 * them. Its completed flag hides the content and turns on the refresh indicator. The change
 * callbacks and setViewModel record changes as bits in dirtyFlags: 0x1 description, 0x2 title, 0x4
 * completed, 0x8 view model and 0x10 full invalidate. executeBindings then consumes those bits,
 * re-reading and re-registering only the fields whose masks match.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.android.architecture.blueprints.todoapp.addedittask.AddEditTaskViewModel;

import app.BR;

public class AddTaskFragmentBindingImpl extends AddTaskFragmentBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = null;
  }
  // views
  private final LinearLayout contentLayout;
  // listeners
  private final InverseBindingListener titleeditTexttextAttrChanged;
  private final InverseBindingListener descriptioneditTexttextAttrChanged;

  /**
   * Starting at -1 sets every bit; the constructor's invalidateAll replaces this with the single
   * full-invalidate bit.
   */
  private long dirtyFlags = -1L;

  public AddTaskFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four views are bound: slot 0 is the root swipe-refresh layout, 1 the content layout, 2 the
    // description field and 3 the title field. With viewsWithIds null, they are found only by
    // their binding tags.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
  }
  private AddTaskFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three observed slots: 0 for description, 1 for title and 2 for completed, the same numbers
    // that updateRegistration and onFieldChange use.
    super(bindingComponent, root, 3
        , (android.widget.EditText) bindings[3]
        , (android.widget.EditText) bindings[2]
        , (com.example.android.architecture.blueprints.todoapp.ScrollChildSwipeRefreshLayout) bindings[0]
        );
    this.titleEdit.setTag(null);
    this.descriptionEdit.setTag(null);
    this.contentLayout = (LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
    this.swipeRefreshLayout.setTag(null);
    setRootTag(root);
    // listeners
    titleeditTexttextAttrChanged = new InverseBindingListener() {
      // Writes the title field's current text into viewModel.title; when no view model or no title
      // field is set, the text is dropped.
      @Override
      public void onChange() {
        // Inverse of viewModel.title.get()
        //         is viewModel.title.set((java.lang.String) callbackArg_0)
        java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(titleEdit);
        // viewModel
        AddEditTaskViewModel viewModel = AddTaskFragmentBindingImpl.this.viewModel;
        // viewModel.title
        ObservableField<java.lang.String> viewModelTitle = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.title != null
        boolean viewModelTitleJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

          viewModelTitle = viewModel.title;

          viewModelTitleJavaLangObjectNull = (viewModelTitle) != (null);
          if (viewModelTitleJavaLangObjectNull) {

            viewModelTitle.set(((java.lang.String) callbackArg_0));
          }
        }
      }
    };
    // Same write-back for the description field into viewModel.description, with the same silent
    // skip on a null view model or field.
    descriptioneditTexttextAttrChanged = new InverseBindingListener() {
      @Override
      public void onChange() {
        // Inverse of viewModel.description.get()
        //         is viewModel.description.set((java.lang.String) callbackArg_0)
        java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(descriptionEdit);
        // viewModel.description
        ObservableField<java.lang.String> viewModelDescription = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.description != null
        boolean viewModelDescriptionJavaLangObjectNull = false;
        // viewModel
        AddEditTaskViewModel viewModel = AddTaskFragmentBindingImpl.this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

          viewModelDescription = viewModel.description;

          viewModelDescriptionJavaLangObjectNull = (viewModelDescription) != (null);
          if (viewModelDescriptionJavaLangObjectNull) {

            viewModelDescription.set(((java.lang.String) callbackArg_0));
          }
        }
      }
    };
    // Forces the first executeBindings to fill every view and install the text watchers, which
    // only the full-invalidate bit does.
    invalidateAll();
  }
  /**
   * Observable fields report a change with BR._all, so only that id marks the completed bit; any
   * other id returns false and requests no rebind.
   */
  private boolean onCompletedChanged(ObservableBoolean ViewModelCompleted, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onTitleChanged(ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onDescriptionChanged(ObservableField<java.lang.String> ViewModelDescription, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    // Invalidate, requestRebind
    synchronized(this) {
      // Assigned rather than OR-ed: 0x10 is part of every mask in executeBindings (0x19, 0x1a,
      // 0x1c), so it alone reruns all bindings and also reattaches the watchers.
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((AddEditTaskViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    // The local field id is the slot given to updateRegistration, so 0 routes to description, 1 to
    // title and 2 to completed; unknown slots report no change.
    switch (localFieldId) {
      case 0 :
        return onDescriptionChanged((ObservableField<java.lang.String>) variable, fieldId);
      case 1 :
        return onTitleChanged((ObservableField<java.lang.String>) variable, fieldId);
      case 2 :
        return onCompletedChanged((ObservableBoolean) variable, fieldId);
    }
    return false;
  }
  @Override
  public void setViewModel(AddEditTaskViewModel ViewModel) {
    // The view model object itself is not observed, only its three fields. They are re-registered
    // on the next pass because 0x8 lies in all three masks.
    this.viewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing under the lock means a change arriving while views are updated sets
    // fresh bits for a later pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    AddEditTaskViewModel viewModel = this.viewModel;
    // viewModel.description.get()
    java.lang.String viewModelDescriptionGet = null;
    // viewModel.title.get()
    java.lang.String viewModelTitleGet = null;
    // viewModel.completed.get()
    boolean viewModelCompletedGet = false;
    // viewModel.completed.get() ? View.GONE : View.VISIBLE
    int viewModelGet = 0;

    if ((dirtyFlags & 0x1fL) != 0) {
      // 0x19 covers full invalidate, a new view model and a description change. For example, after
      // description.set the flags are 0x1, so only this block and the description setText run.
      if ((dirtyFlags & 0x19L) != 0) {
        // viewModel.description
        ObservableField<java.lang.String> viewModelDescription = null;
        if (viewModel != null) {
          // read viewModel.description
          viewModelDescription = viewModel.description;
        }
        // Moves the slot-0 listener to the current field, or removes it when the view model or
        // field is null, so later set calls on that field reach onDescriptionChanged.
        updateRegistration(0, viewModelDescription);
        if (viewModelDescription != null) {
          // read viewModel.description.get()
          viewModelDescriptionGet = viewModelDescription.get();
        }
      }
      if ((dirtyFlags & 0x1aL) != 0) {
        // viewModel.title
        ObservableField<java.lang.String> viewModelTitle = null;
        if (viewModel != null) {
          // read viewModel.title
          viewModelTitle = viewModel.title;
        }
        updateRegistration(1, viewModelTitle);
        if (viewModelTitle != null) {
          // read viewModel.title.get()
          viewModelTitleGet = viewModelTitle.get();
        }
      }
      if ((dirtyFlags & 0x1cL) != 0) {
        // viewModel.completed
        ObservableBoolean viewModelCompleted = null;
        if (viewModel != null) {
          // read viewModel.completed
          viewModelCompleted = viewModel.completed;
        }
        updateRegistration(2, viewModelCompleted);
        if (viewModelCompleted != null) {
          // read viewModel.completed.get()
          viewModelCompletedGet = viewModelCompleted.get();
        }
        if ((dirtyFlags & 0x1cL) != 0) {
          if (viewModelCompletedGet) {
                  dirtyFlags |= 0x40L;
          }
          else {
                  dirtyFlags |= 0x20L;
          }
        }
        if (viewModelCompletedGet) {
          viewModelGet = View.GONE;
        } else {
          viewModelGet = View.VISIBLE;
        }
      }
    }
    // The library adapter skips the set when the text already matches, so text the watcher has
    // just written back does not reset the field while the user types.
    if ((dirtyFlags & 0x1aL) != 0) {
      TextViewBindingAdapter.setText(this.titleEdit, viewModelTitleGet);
    }
    // Watchers are installed only on a full invalidate: once after construction and again on
    // invalidateAll, never on ordinary field or view-model changes.
    if ((dirtyFlags & 0x10L) != 0) {
      TextViewBindingAdapter.setTextWatcher(this.titleEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, titleeditTexttextAttrChanged);
      TextViewBindingAdapter.setTextWatcher(this.descriptionEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, descriptioneditTexttextAttrChanged);
    }
    if ((dirtyFlags & 0x19L) != 0) {
      TextViewBindingAdapter.setText(this.descriptionEdit, viewModelDescriptionGet);
    }
    // The completed flag drives three views at once. True gives content GONE with the refresh
    // layout enabled and refreshing; false, including a null view model, gives content VISIBLE
    // with refresh disabled and stopped.
    if ((dirtyFlags & 0x1cL) != 0) {
      this.contentLayout.setVisibility(viewModelGet);
      this.swipeRefreshLayout.setEnabled(viewModelCompletedGet);
      this.swipeRefreshLayout.setRefreshing(viewModelCompletedGet);
    }
  }
}
