/*
 * Hosts the PAN card form screen: initView builds the view model from the launching intent's
 * extras and hands it to the binding, which wires the submit button to it, then sets the toolbar
 * title and back arrow.
 */
package com.zalvetro.activity.rechargebillpay;

import android.os.Bundle;

import com.zalvetro.R;
import com.zalvetro.activity.BaseActivity;
import com.zalvetro.databinding.FragmentPanCardInspayFormBinding;
import com.zalvetro.viewmodel.rechargebillpay.PanCardInsPayFormActivityViewModel;

public class PanCardInsPayFormActivity extends BaseActivity<FragmentPanCardInspayFormBinding> {

    @Override
    public int getResource() {
        return R.layout.fragment_pan_card_inspay_form;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        PanCardInsPayFormActivityViewModel model = new PanCardInsPayFormActivityViewModel(binding, this, bundle);
        binding.setViewModel(model);
        setupToolbar();
    }

    private void setupToolbar() {
        binding.toolbar.tvTitle.setText("Pancard");
        binding.toolbar.ivBack.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to this screen always shows an
        // empty number with rbNew and rbInstant selected.
        binding.edtMobileNo.setText("");
        binding.rbNew.setChecked(true);
        binding.rbInstant.setChecked(true);
    }
}
