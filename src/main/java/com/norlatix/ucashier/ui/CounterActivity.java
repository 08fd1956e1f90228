/*
 * Empty subclass of BootstrapBaseActivity, passed as the host class when cashier fragments are
 * started.
 */
package com.norlatix.ucashier.ui;

import com.norlatix.common.activity.BootstrapBaseActivity;

public class CounterActivity extends BootstrapBaseActivity {

}
