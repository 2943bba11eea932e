/*
 * Gives typed access to one task row. The completion checkbox and title text are public final
 * references, and the row's TaskItemViewModel is kept in a protected field set through the
 * abstract setTask. The static inflate methods create the row from R.layout.task_item through
 * ViewDataBinding.inflateInternal, optionally attaching it to the given parent, with the default
 * binding component unless one is supplied.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.task.TaskItemViewModel;

public abstract class TaskItemBinding extends ViewDataBinding {
  public final CheckBox completeCheckBox;

  public final TextView titleView;

  protected TaskItemViewModel viewModel;

  protected TaskItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox completeCheckBox, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.completeCheckBox = completeCheckBox;
    this.titleView = titleView;
  }

  public abstract void setTask(TaskItemViewModel viewModel);

  /**
   * Uses the default binding component.
   */
  public static TaskItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TaskItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent, Object component) {
    return (TaskItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.task_item, parent, attachToParent, component);
  }
}
