/*
 * Gives typed access to the task-detail screen. The swipe-refresh container, completion checkbox,
 * title and details text views are public final references. The bound TaskPresenter is kept in a
 * protected field that subclasses set through the abstract setViewModel. The static bind methods
 * attach to an already-inflated view by asking ViewDataBinding to build the binding for
 * R.layout.task_detail_fragment, using the default binding component unless one is supplied.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.android.architecture.blueprints.todoapp.ScrollChildSwipeRefreshLayout;

import app.R;

import app.task.TaskPresenter;

public abstract class TaskDetailFragmentBinding extends ViewDataBinding {
  public final ScrollChildSwipeRefreshLayout swipeRefresh;

  public final CheckBox completeCheckBox;

  public final TextView titleView;

  public final TextView detailsView;

  protected TaskPresenter viewModel;

  protected TaskDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollChildSwipeRefreshLayout swipeRefresh, CheckBox completeCheckBox, TextView titleView,
      TextView detailsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.swipeRefresh = swipeRefresh;
    this.completeCheckBox = completeCheckBox;
    this.titleView = titleView;
    this.detailsView = detailsView;
  }

  public abstract void setViewModel(TaskPresenter viewModel);

  /**
   * Uses the default binding component.
   */
  public static TaskDetailFragmentBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TaskDetailFragmentBinding bind(View view, Object component) {
    return (TaskDetailFragmentBinding) ViewDataBinding.bind(component, view, R.layout.task_detail_fragment);
  }
}
