package com.fensarel.weatherapp;

import com.fensarel.weatherapp.base.BaseToolBarActivity;

/**
 * The privacy policy, shown as text (string privacy_policy) under a toolbar. Opened from the
 * consent popup on first start and from the personal centre.
 */
public class PolicyActivity extends BaseToolBarActivity {

    public PolicyActivity() {
        super(R.layout.activity_policy, R.string.policy_title);
    }
}
