/*
 * A ViewModel built from a FragmentActivity and a FragmentAccountBinding; its constructor keeps
 * neither argument.
 */
package com.zalvetro.viewmodel.account;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.zalvetro.databinding.FragmentAccountBinding;

public class AccountViewModel extends ViewModel {

    public AccountViewModel(FragmentActivity activity, FragmentAccountBinding binding) {
    }
}
