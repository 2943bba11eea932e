/*
 * Binds one task row to a TaskItemViewModel. The completed flag sets the checkbox and picks the
 * row background, and the title fills the text view. Checkbox changes are written back through
 * setCompleted, and a tap on the row calls taskClicked. The row model is observed in slot 0 and
 * its notifications set bits in dirtyFlags (0x1 model, 0x2 completed, 0x4 title, 0x8 full
 * invalidate); executeBindings then updates only the views whose masks match.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.BR;
import app.R;
import app.task.TaskItemViewModel;
import app.task.TaskViewModel;

import listener.OnClickListener;

public class TaskItemBindingImpl extends TaskItemBinding implements OnClickListener.Listener {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = null;
  }
  // views
  private final LinearLayout rootLayout;
  /**
   * Built once in the constructor with this binding and the id 1; taps reach onClick below, which
   * handles every id the same way.
   */
  private final View.OnClickListener mCallback1;
  // listeners
  private final InverseBindingListener completeCheckBoxandroidCheckedAttrChanged;

  private long dirtyFlags = -1L;

  public TaskItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Three views are bound: slot 0 is the root row layout, 1 the checkbox and 2 the title text.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
  }
  private TaskItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed slot, 0, which holds the row model itself.
    super(bindingComponent, root, 1
        , (android.widget.CheckBox) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.completeCheckBox.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new OnClickListener(this, 1);
    // Copies the checkbox state into the row model's completed flag; the change is dropped when no
    // model is set.
    completeCheckBoxandroidCheckedAttrChanged = new InverseBindingListener() {
      @Override
      public void onChange() {
        // Inverse of viewModel.completed
        //         is viewModel.setCompleted((boolean) callbackArg_0)
        boolean callbackArg_0 = completeCheckBox.isChecked();
        // viewModel
        TaskViewModel viewModel = TaskItemBindingImpl.this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

          viewModel.setCompleted(((boolean) callbackArg_0));
        }
      }
    };
    invalidateAll();
  }
  /**
   * BR._all marks the whole model, and the completed and title properties mark their own bits. Any
   * other id returns false, so no rebind is requested.
   */
  private boolean onTaskChanged(TaskItemViewModel ViewModelTaskChange, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.completed) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.title) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    // Invalidate, requestRebind
    synchronized(this) {
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setTask((TaskItemViewModel) variable);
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
    switch (localFieldId) {
      case 0 :
        return onTaskChanged((TaskItemViewModel) variable, fieldId);
    }
    return false;
  }
  @Override
  public void setTask(TaskItemViewModel ViewModel) {
    // Registering first swaps the slot-0 listener from any earlier model to this one, so only the
    // current model's notifications mark this row dirty.
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock keeps changes that arrive mid-pass for the next pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // viewModel.completed
    boolean viewModelCompleted = false;
    TaskViewModel viewModel = this.viewModel;
    // viewModel.completed ? completed background : regular background
    Drawable viewModelCompletedRootLayoutBackground = null;
    // viewModel.title
    java.lang.String viewModelTitle = null;

    if ((dirtyFlags & 0xfL) != 0) {
      // 0xb covers full invalidate, a new model and a completed change; a null model counts as not
      // completed.
      if ((dirtyFlags & 0xbL) != 0) {
        if (viewModel != null) {
          // read viewModel.completed
          viewModelCompleted = viewModel.isCompleted();
        }
        if ((dirtyFlags & 0xbL) != 0) {
          if (viewModelCompleted) {
                  dirtyFlags |= 0x20L;
          }
          else {
                  dirtyFlags |= 0x10L;
          }
        }
        // For example, completed true loads completed_task_background and false loads
        // task_background, each resolved against the row layout's context through
        // AppCompatResources.
        viewModelCompletedRootLayoutBackground = AppCompatResources.getDrawable(rootLayout.getContext(), viewModelCompleted ? R.drawable.completed_task_background : R.drawable.task_background);
      }
      // 0xd covers full invalidate, a new model and a title change; with no model, the title is
      // set to null.
      if ((dirtyFlags & 0xdL) != 0 && viewModel != null) {
        // read viewModel.title
        viewModelTitle = viewModel.getTitle();
      }
    }
    if ((dirtyFlags & 0xbL) != 0) {
      CompoundButtonBindingAdapter.setChecked(this.completeCheckBox, viewModelCompleted);
      ViewBindingAdapter.setBackground(this.rootLayout, viewModelCompletedRootLayoutBackground);
    }
    // The checkbox write-back listener and the row click listener are attached only on a full
    // invalidate, so ordinary data changes never replace them.
    if ((dirtyFlags & 0x8L) != 0) {
      CompoundButtonBindingAdapter.setListeners(this.completeCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, completeCheckBoxandroidCheckedAttrChanged);
      this.rootLayout.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
    }
  }
  // callback impls
  @Override
  public final void onClick(int index, android.view.View callbackArg_0) {
    // viewModel
    TaskItemViewModel viewModel1 = viewModel;
    // viewModel != null
    boolean viewModel1JavaLangObjectNull = (viewModel1) != (null);
    // A tap with no row model set does nothing.
    if (viewModel1JavaLangObjectNull) {
      // callback viewModel.taskClicked()
      viewModel1.taskClicked();
    }
  }
}
