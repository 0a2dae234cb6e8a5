// Stand-in for the Facebook SDK (sign-in and posting), which cannot be had here.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Makes an unopened active session; the lifecycle calls have nothing to do here. */
public class UiLifecycleHelper {

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
		Session.setActiveSession(new Session());
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
