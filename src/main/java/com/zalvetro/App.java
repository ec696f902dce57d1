/*
 * At process start, prepares shared preferences and sets the backend base URL before any request
 * is built.
 */
package com.zalvetro;

import android.app.Application;

import com.zalvetro.network.repository.CommonRepository;
import com.zalvetro.utility.SharedPrefUtil;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPrefUtil.init(this);
        CommonRepository.baseUrl = getString(R.string.base_url);
    }
}
