/*
 * Gives typed access to the task list screen. The filter label and layout, the empty-state title,
 * icon, label and layout, the swipe-refresh container and the list view are public final
 * references. The static inflate methods create the screen from R.layout.tasks_fragment through
 * ViewDataBinding.inflateInternal, optionally attaching it to the parent, using the default
 * binding component unless one is supplied.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.android.architecture.blueprints.todoapp.ScrollChildSwipeRefreshLayout;
import com.example.android.architecture.blueprints.todoapp.tasks.TasksPresenter;
import com.example.android.architecture.blueprints.todoapp.tasks.TasksViewModel;

import app.R;

public abstract class TasksFragmentBinding extends ViewDataBinding {
  public final TextView filterLabel;

  public final LinearLayout filterLayout;

  public final TextView noTasksTitle;

  public final ImageView noTasksIcon;

  public final TextView noTasksLabel;

  public final ScrollChildSwipeRefreshLayout swipeRefresh;

  public final LinearLayout noTasksLayout;

  public final ListView tasksList;

  /**
   * Protected so that a subclass implementing setViewModel can store and read the bound
   * TasksViewModel.
   */
  protected TasksViewModel viewModel;

  protected TasksFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView filterLabel, LinearLayout filterLayout, TextView noTasksTitle, ImageView noTasksIcon,
      TextView noTasksLabel, ScrollChildSwipeRefreshLayout swipeRefresh,
      RelativeLayout tasksLayout, LinearLayout noTasksLayout, ListView tasksList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterLabel = filterLabel;
    this.filterLayout = filterLayout;
    this.noTasksTitle = noTasksTitle;
    this.noTasksIcon = noTasksIcon;
    this.noTasksLabel = noTasksLabel;
    this.swipeRefresh = swipeRefresh;
    this.noTasksLayout = noTasksLayout;
    this.tasksList = tasksList;
  }

  /**
   * Declares a second bound variable next to the view model; this class has no field for it, so
   * any storage is up to the implementing subclass.
   */
  public abstract void setPresenter(TasksPresenter presenter);

  public abstract void setViewModel(TasksViewModel viewModel);

  /**
   * Uses the default binding component.
   */
  public static TasksFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Delegates to the deprecated four-argument form, supplying DataBindingUtil's default
    // component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TasksFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent, Object component) {
    return (TasksFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.tasks_fragment, parent, attachToParent, component);
  }
}
