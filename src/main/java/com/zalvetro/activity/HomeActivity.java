/*
 * Hosts the account screen in flContainer under a title bar whose back arrow acts like the system
 * back button. Hosted fragments can hide the bottom bar or the back arrow through the two public
 * methods.
 */
package com.zalvetro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvetro.R;
import com.zalvetro.fragment.home.AccountFragment;

/**
 * The app's start: a top bar with a back arrow, the account tab and the bottom bar.
 */
public class HomeActivity extends AppCompatActivity {
    private View bottomBar;
    private View ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        bottomBar = findViewById(R.id.bottomBar);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(view -> onBackPressed());
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.account);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and replacing it again would create a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, new AccountFragment()).commit();
        }
    }

    public void hideBottomBar(boolean hide) {
        bottomBar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void showBackArrow(boolean show) {
        ivBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
