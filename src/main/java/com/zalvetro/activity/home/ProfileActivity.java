/*
 * Adds nothing to SimpleScreenActivity; its screen is the common toolbar alone.
 */
package com.zalvetro.activity.home;

import com.zalvetro.activity.SimpleScreenActivity;

public class ProfileActivity extends SimpleScreenActivity {
}
