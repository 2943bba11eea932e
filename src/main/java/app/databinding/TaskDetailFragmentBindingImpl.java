/*
 * Keeps the task-detail layout in step with a TaskPresenter. The presenter itself is observed for
 * its dataLoading, dataAvailable and completed properties, while its title and description
 * ObservableFields are observed separately. Checkbox changes are written back through
 * setCompleted, and a swipe calls the presenter's refresh through a cached RefreshListener.
 * Changes become bits in dirtyFlags (0x1 description, 0x2 title, 0x4 presenter, 0x8 dataLoading,
 * 0x10 dataAvailable, 0x20 completed, 0x40 full invalidate), and executeBindings updates only the
 * views whose masks match.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.BR;
import app.task.TaskPresenter;
import app.task.TaskViewModel;

public class TaskDetailFragmentBindingImpl extends TaskDetailFragmentBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = null;
  }
  // views
  private final LinearLayout containerLayout;
  private final RelativeLayout emptyView;
  // variables
  private RefreshListener mViewModelRefreshAndroidXSwiperefreshlayoutWidgetCOnRefreshListener;
  // listeners
  private final InverseBindingListener completeCheckBoxandroidCheckedAttrChanged;

  private long dirtyFlags = -1L;

  public TaskDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Six views are bound: 0 is the root swipe-refresh layout, 1 the container, 2 the empty view,
    // 3 the checkbox, 4 the details text and 5 the title text.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }
  private TaskDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three observed slots: 0 for description, 1 for title and 2 for the presenter itself.
    super(bindingComponent, root, 3
        , (com.example.android.architecture.blueprints.todoapp.ScrollChildSwipeRefreshLayout) bindings[0]
        , (android.widget.CheckBox) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        );
    this.containerLayout = (LinearLayout) bindings[1];
    this.containerLayout.setTag(null);
    this.emptyView = (RelativeLayout) bindings[2];
    this.emptyView.setTag(null);
    this.swipeRefresh.setTag(null);
    this.completeCheckBox.setTag(null);
    this.titleView.setTag(null);
    this.detailsView.setTag(null);
    setRootTag(root);
    // listeners
    completeCheckBoxandroidCheckedAttrChanged = new InverseBindingListener() {
      // Copies the checkbox state into the view model's completed flag; with no view model set,
      // the change is dropped.
      @Override
      public void onChange() {
        // Inverse of viewModel.completed
        //         is viewModel.setCompleted((boolean) callbackArg_0)
        boolean callbackArg_0 = completeCheckBox.isChecked();
        // viewModel
        TaskViewModel viewModel = TaskDetailFragmentBindingImpl.this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

          viewModel.setCompleted(((boolean) callbackArg_0));
        }
      }
    };
    // Ensures the first pass fills every view and attaches the checkbox listener, which only the
    // 0x40 bit does.
    invalidateAll();
  }
  /**
   * Because the presenter is registered in slot 2, its property notifications arrive here. BR._all
   * marks the whole-presenter bit, the three named properties mark their own bits, and any other
   * id returns false.
   */
  private boolean onViewModelChanged(TaskPresenter ViewModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.dataLoading) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.dataAvailable) {
      synchronized(this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == BR.completed) {
      synchronized(this) {
        dirtyFlags |= 0x20L;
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
      dirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((TaskPresenter) variable);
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
        return onDescriptionChanged((ObservableField<java.lang.String>) variable, fieldId);
      case 1 :
        return onTitleChanged((ObservableField<java.lang.String>) variable, fieldId);
      case 2 :
        return onViewModelChanged((TaskPresenter) variable, fieldId);
    }
    return false;
  }
  @Override
  public void setViewModel(TaskPresenter ViewModel) {
    // Registering first moves the slot-2 listener off any previous presenter, so only the current
    // presenter's notifications mark this binding dirty.
    updateRegistration(2, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      // 0x4 lies in every value mask below but not in the listener-only 0x40 check, so a new
      // presenter refreshes all shown data without reattaching the checkbox listener.
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    TaskPresenter viewModel1 = this.viewModel;
    // visibility of the empty view
    int viewModelDataAvailableViewIGONEViewVISIBLE = 0;
    RefreshListener viewModelRefreshAndroidXSwiperefreshlayoutWidgetCOnRefreshListener = null;
    // viewModel.description.get()
    java.lang.String viewModelDescriptionGet = null;
    // viewModel.title.get()
    java.lang.String viewModelTitleGet = null;
    // viewModel.dataLoading
    boolean viewModelLoading = false;
    // visibility of the container layout
    int viewModelVisibility = 0;
    // viewModel.completed
    boolean viewModelCompleted = false;

    if ((dirtyFlags & 0x7fL) != 0) {
      // 0x54 covers full invalidate, a new presenter and a dataAvailable change.
      if ((dirtyFlags & 0x54L) != 0) {
        // viewModel.dataAvailable
        boolean viewModelDataAvailable = false;
        // A null presenter leaves dataAvailable false, which shows the empty view and hides the
        // container.
        if (viewModel1 != null) {
          // read viewModel.dataAvailable
          viewModelDataAvailable = viewModel1.isDataAvailable();
        }
        if ((dirtyFlags & 0x54L) != 0) {
          if (viewModelDataAvailable) {
                  dirtyFlags |= 0x100L;
                  dirtyFlags |= 0x400L;
          }
          else {
                  dirtyFlags |= 0x80L;
                  dirtyFlags |= 0x200L;
          }
        }
        // The container and empty view always get opposite visibilities. With data available, the
        // container is VISIBLE and the empty view GONE.
        viewModelDataAvailableViewIGONEViewVISIBLE = viewModelDataAvailable ? View.GONE : View.VISIBLE;
        viewModelVisibility = viewModelDataAvailable ? View.VISIBLE : View.GONE;
      }
      // With a null presenter this block is skipped and the local listener stays null, so the
      // swipe layout's refresh listener is cleared below.
      if ((dirtyFlags & 0x44L) != 0 && viewModel1 != null) {
        // One RefreshListener instance is kept across passes and pointed at whichever presenter is
        // current, instead of a new one being allocated each time.
        this.mViewModelRefreshAndroidXSwiperefreshlayoutWidgetCOnRefreshListener = (mViewModelRefreshAndroidXSwiperefreshlayoutWidgetCOnRefreshListener == null) ? new RefreshListener() : mViewModelRefreshAndroidXSwiperefreshlayoutWidgetCOnRefreshListener;
        viewModelRefreshAndroidXSwiperefreshlayoutWidgetCOnRefreshListener = this.mViewModelRefreshAndroidXSwiperefreshlayoutWidgetCOnRefreshListener.withViewModel(viewModel1);
      }
      // 0x64 covers full invalidate, a new presenter and a completed change; the checkbox shows
      // unchecked when no presenter is set.
      if ((dirtyFlags & 0x64L) != 0 && viewModel1 != null) {
        // read viewModel.completed
        viewModelCompleted = viewModel1.isCompleted();
      }
      if ((dirtyFlags & 0x45L) != 0) {
        // viewModel.description
        ObservableField<java.lang.String> viewModelDescription = null;
        if (viewModel1 != null) {
          // read viewModel.description
          viewModelDescription = viewModel1.description;
        }
        // Moves the slot-0 listener to the current description field, or drops it when there is
        // none, so later set calls mark bit 0x1.
        updateRegistration(0, viewModelDescription);
        if (viewModelDescription != null) {
          // read viewModel.description.get()
          viewModelDescriptionGet = viewModelDescription.get();
        }
      }
      if ((dirtyFlags & 0x46L) != 0) {
        // viewModel.title
        ObservableField<java.lang.String> viewModelTitle = null;
        if (viewModel1 != null) {
          // read viewModel.title
          viewModelTitle = viewModel1.title;
        }
        // Same for the title field in slot 1, whose later set calls mark bit 0x2.
        updateRegistration(1, viewModelTitle);
        if (viewModelTitle != null) {
          // read viewModel.title.get()
          viewModelTitleGet = viewModelTitle.get();
        }
      }
      // 0x4c covers full invalidate, a new presenter and a dataLoading change; the spinner then
      // mirrors isDataLoading and is off when no presenter is set.
      if ((dirtyFlags & 0x4cL) != 0 && viewModel1 != null) {
        // read viewModel.dataLoading
        viewModelLoading = viewModel1.isDataLoading();
      }
    }
    if ((dirtyFlags & 0x54L) != 0) {
      this.containerLayout.setVisibility(viewModelVisibility);
      this.emptyView.setVisibility(viewModelDataAvailableViewIGONEViewVISIBLE);
    }
    if ((dirtyFlags & 0x44L) != 0) {
      this.swipeRefresh.setOnRefreshListener(viewModelRefreshAndroidXSwiperefreshlayoutWidgetCOnRefreshListener);
    }
    if ((dirtyFlags & 0x4cL) != 0) {
      this.swipeRefresh.setRefreshing(viewModelLoading);
    }
    if ((dirtyFlags & 0x64L) != 0) {
      CompoundButtonBindingAdapter.setChecked(this.completeCheckBox, viewModelCompleted);
    }
    if ((dirtyFlags & 0x40L) != 0) {
      // The checkbox write-back listener is attached only on a full invalidate, not on each data
      // change.
      CompoundButtonBindingAdapter.setListeners(this.completeCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, completeCheckBoxandroidCheckedAttrChanged);
    }
    if ((dirtyFlags & 0x46L) != 0) {
      TextViewBindingAdapter.setText(this.titleView, viewModelTitleGet);
    }
    if ((dirtyFlags & 0x45L) != 0) {
      TextViewBindingAdapter.setText(this.detailsView, viewModelDescriptionGet);
    }
  }
  // Forwards swipe-to-refresh to the bound view model
  public static class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private TaskPresenter value;
    /**
     * Relies on withViewModel having stored a presenter; the binding installs this listener only
     * after withViewModel has returned it non-null.
     */
    @Override
    public void onRefresh() {
      value.refresh();
    }
    public RefreshListener withViewModel(TaskPresenter value) {
      this.value = value;
      // Returning null for a null presenter makes the caller install no listener rather than one
      // holding nothing to refresh.
      return value == null ? null : this;
    }
  }
}
