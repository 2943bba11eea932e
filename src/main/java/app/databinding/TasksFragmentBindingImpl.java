package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.android.architecture.blueprints.todoapp.tasks.TasksAdapter;
import com.example.android.architecture.blueprints.todoapp.tasks.TasksPresenter;
import com.example.android.architecture.blueprints.todoapp.tasks.TasksViewModel;

import app.BR;
import app.R;

/**
 * Binding for the task list. Dirty bits: 0x1 view model replaced or changed, 0x2 presenter, 0x4
 * first bind. The list and its filter label show while there are tasks, the empty state otherwise;
 * a pull-down asks the presenter to reload.
 */
public class TasksFragmentBindingImpl extends TasksFragmentBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds;
  static {
    // Slots 0-3 are the views with expressions (root, filterLayout, tasksList, noTasksLayout),
    // found by their binding tags.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.filterLabel, 4);
    viewsWithIds.put(R.id.tasksLayout, 5);
    viewsWithIds.put(R.id.noTasksIcon, 6);
    viewsWithIds.put(R.id.noTasksTitle, 7);
    viewsWithIds.put(R.id.noTasksLabel, 8);
  }
  // variables
  private TasksPresenter presenter;

  private long dirtyFlags = -1L;

  public TasksFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
  }
  private TasksFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 observable slot: the view model, slot 0.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[4]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[8]
        , (com.example.android.architecture.blueprints.todoapp.ScrollChildSwipeRefreshLayout) bindings[0]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.ListView) bindings[2]
        );
    this.filterLayout.setTag(null);
    this.noTasksLayout.setTag(null);
    this.swipeRefresh.setTag(null);
    this.tasksList.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.presenter == variableId) {
      setPresenter((TasksPresenter) variable);
      return true;
    }
    if (BR.viewModel == variableId) {
      setViewModel((TasksViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    if (localFieldId == 0) {
      // Any change of the view model (its tasks were reloaded).
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setPresenter(TasksPresenter Presenter) {
    this.presenter = Presenter;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.presenter);
    super.requestRebind();
  }

  @Override
  public void setViewModel(TasksViewModel ViewModel) {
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
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    TasksViewModel viewModel = this.viewModel;
    TasksPresenter presenter = this.presenter;

    // 0x5 = first bind or view model.
    if ((dirtyFlags & 0x5L) != 0) {
      boolean empty = viewModel != null && viewModel.isEmpty();
      this.filterLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
      this.noTasksLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
      if (viewModel != null) {
        TasksAdapter.setItems(this.tasksList, viewModel.getItems());
      }
      // The store answers at once: once the view model has changed, nothing is loading.
      this.swipeRefresh.setRefreshing(false);
    }
    // 0x6 = first bind or presenter.
    if ((dirtyFlags & 0x6L) != 0) {
      this.swipeRefresh.setOnRefreshListener(presenter == null ? null : presenter::refresh);
    }
  }
}
