package com.zalvetro.activity;

import com.zalvetro.R;
import com.zalvetro.databinding.ToolbarCommonBinding;

/**
 * A screen whose contents this app does not hold yet: the common toolbar with the screen's title
 * (its label in the manifest) and a back arrow.
 */
public abstract class SimpleScreenActivity extends BaseActivity<ToolbarCommonBinding> {

    @Override
    public int getResource() {
        // The toolbar is the whole layout, so the screen holds nothing else.
        return R.layout.toolbar_common;
    }

    @Override
    public void initView() {
        binding.tvTitle.setText(getTitle());
        // The arrow goes through the normal back handling.
        binding.ivBack.setOnClickListener(view -> onBackPressed());
    }
}
