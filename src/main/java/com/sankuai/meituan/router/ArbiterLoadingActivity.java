package com.sankuai.meituan.router;

import android.app.Activity;

/**
 * The loading page a route may go through while its page handler prepares the target; the route
 * event travels to it inside the intent (see EventReporter.processEvent).
 */
public class ArbiterLoadingActivity extends Activity {
}
