/*
 * Stand-in for the real-name SDK's screen (com.primaryauth.PrimaryAuthActivity), which is not here: an empty Activity.
 */
package com.primaryauth;

import android.app.Activity;

public class PrimaryAuthActivity extends Activity {
}
