/*
 * Gives typed access to the add-task screen. The title and description edit fields and the
 * swipe-refresh container are public final references. The bound AddEditTaskViewModel sits in a
 * protected field that subclasses fill through the abstract setViewModel. The static bind methods
 * attach to a view that is already inflated, asking ViewDataBinding to build the binding for
 * R.layout.add_task_fragment with either the default or a supplied binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.android.architecture.blueprints.todoapp.ScrollChildSwipeRefreshLayout;
import com.example.android.architecture.blueprints.todoapp.addedittask.AddEditTaskViewModel;

import app.R;

public abstract class AddTaskFragmentBinding extends ViewDataBinding {
  public final EditText titleEdit;

  public final EditText descriptionEdit;

  public final ScrollChildSwipeRefreshLayout swipeRefreshLayout;

  protected AddEditTaskViewModel viewModel;

  protected AddTaskFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText titleEdit, EditText descriptionEdit,
      ScrollChildSwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleEdit = titleEdit;
    this.descriptionEdit = descriptionEdit;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public abstract void setViewModel(AddEditTaskViewModel viewModel);

  /**
   * Uses the default binding component.
   */
  public static AddTaskFragmentBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddTaskFragmentBinding bind(View view, Object component) {
    return (AddTaskFragmentBinding) ViewDataBinding.bind(component, view, R.layout.add_task_fragment);
  }
}
