/*
 * Inflates the KYC details layout through BaseActivity, then passes all setup to a
 * KYCVerificationDetailsActivityViewModel built from the binding and this activity.
 */
package com.zalvetro.activity.account;

import com.zalvetro.R;
import com.zalvetro.activity.BaseActivity;
import com.zalvetro.databinding.ActivityKycverificationDetailsBinding;

public class KYCVerificationDetailsActivity extends BaseActivity<ActivityKycverificationDetailsBinding> {

    @Override
    public int getResource() {
        return R.layout.activity_kycverification_details;
    }

    @Override
    public void initView() {
        new KYCVerificationDetailsActivityViewModel(binding, this).init();
    }
}
