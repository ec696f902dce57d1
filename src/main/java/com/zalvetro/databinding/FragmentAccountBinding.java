/*
 * Abstract base for fragment_account's binding. It holds the RecyclerView reference and the two
 * variable fields, and leaves the setters to FragmentAccountBindingImpl, which decides what each
 * setter triggers.
 */
package com.zalvetro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvetro.adapter.account.AccountListAdapter;
import com.zalvetro.viewmodel.account.AccountViewModel;

/**
 * View references for fragment_account plus two bindable variables: the menu adapter, which the
 * layout sets on rcyAccountMenu, and the view model.
 */
public abstract class FragmentAccountBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rcyAccountMenu;

  @Bindable
  protected AccountListAdapter mAccountMenuAdapter;

  @Bindable
  protected AccountViewModel mViewModel;

  /**
   * The Impl passes 0 for localFieldCount because the layout watches no observable fields.
   */
  protected FragmentAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rcyAccountMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rcyAccountMenu = rcyAccountMenu;
  }

  /**
   * Implementations store the adapter; FragmentAccountBindingImpl also schedules a rebind that
   * puts it on rcyAccountMenu.
   */
  public abstract void setAccountMenuAdapter(@Nullable AccountListAdapter accountMenuAdapter);

  public abstract void setViewModel(@Nullable AccountViewModel viewModel);
}
