/*
 * Stand-in for the real-name SDK's screen (com.webauth.WebAuthActivity), which is not here: an empty Activity.
 */
package com.webauth;

import android.app.Activity;

public class WebAuthActivity extends Activity {
}
