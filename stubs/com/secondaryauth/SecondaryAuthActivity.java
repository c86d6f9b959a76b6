/*
 * Stand-in for the real-name SDK's screen (com.secondaryauth.SecondaryAuthActivity), which is not here: an empty Activity.
 */
package com.secondaryauth;

import android.app.Activity;

public class SecondaryAuthActivity extends Activity {
}
