/*
 * Adds nothing to SimpleScreenActivity; its screen is the common toolbar alone.
 */
package com.zalvetro.activity.account;

import com.zalvetro.activity.SimpleScreenActivity;

public class ChangeUserPackageActivity extends SimpleScreenActivity {
}
