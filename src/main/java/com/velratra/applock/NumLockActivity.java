/*
 * Number-password screen with two modes: creating a password that is typed twice, or checking an
 * entry against the stored password. The mode comes from the "LockingMode" extra but is forced to
 * creation when no password is stored. The result defaults to RESULT_CANCELED and becomes
 * RESULT_OK only on a successful save or match, which callers use to decide whether to continue.
 * When launched with "lockingActivity" to guard another app, a correct entry sets the
 * allow-running flag and opens DialogShowingActivity in a new task, and back is blocked.
 */
package com.velratra.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.velratra.applock.helper.AdHelper;
import com.velratra.applock.helper.AppUtils;

public class NumLockActivity extends Activity {
	private EditText passwordField;
	private EditText confirmPasswordField;
	private Button confirmButton;
	private Button cancelButton;
	private String lockingMode;
	private AdView bannerAd;
	private String password;
	private boolean locking;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		Intent intent = getIntent();
		lockingMode = intent.getStringExtra("LockingMode");
		locking = intent.getBooleanExtra("lockingActivity", false);

		if (lockingMode == null) {
			// Any value other than "CreatePassword" means compare mode, so this string only needs
			// to differ from that one.
			lockingMode = "ComaprePassword";
		}

		password = LockPrefs.getPassword(this);
		if (password == null) {
			lockingMode = "CreatePassword";
		}

		// The two layouts use different button ids, so fields are bound per mode;
		// confirmPasswordField stays null in compare mode, where only the create branch would read
		// it.
		if (lockingMode != null && lockingMode.equals("CreatePassword")) {
			setContentView(R.layout.save_number_pass_layout);

			confirmButton = (Button) findViewById(R.id.btnSave);
			cancelButton = (Button) findViewById(R.id.btnCancel);
			passwordField = (EditText) findViewById(R.id.editTextPassword);
			confirmPasswordField = (EditText) findViewById(R.id.editTextConfirmPassword);
		} else {
			setContentView(R.layout.number_lock_layout);

			passwordField = (EditText) findViewById(R.id.editTextPassword);
			confirmButton = (Button) findViewById(R.id.btnUnlock);
			cancelButton = (Button) findViewById(R.id.btnCancel);
		}
		bannerAd = AdHelper.createBanner(this);
		((LinearLayout) findViewById(R.id.adHolder)).addView(bannerAd);
		// Set before any input, so leaving through cancel or back reports failure to the caller.
		setResult(Activity.RESULT_CANCELED);
		setupButtons();
		((InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	private void setupButtons() {
		this.confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lockingMode.equals("CreatePassword")) {
					if (passwordField.getText()
							.toString()
							.equals(confirmPasswordField.getText().toString())) {
						// Length is checked only after the two entries match; for example "123"
						// typed twice is rejected as too short, while "1234" then "1235" is
						// rejected as a mismatch first.
						if (passwordField.getText().toString().length() < 4) {
							AppUtils.showAlert(NumLockActivity.this,
									"Password is too small. Password must be of 4 digits.");
						} else {
							LockPrefs.setPassword(NumLockActivity.this,
									passwordField.getText().toString());
							setResult(Activity.RESULT_OK);
							finish();
						}
					} else {
						AppUtils.showAlert(NumLockActivity.this,
								"Password does not match");
					}
				} else {
					// Compares against the password read in onCreate, so a change saved elsewhere
					// while this screen is open is not seen.
					if (passwordField.getText().toString().equals(password)) {
						setResult(Activity.RESULT_OK);
						if (locking) {
							// Committed synchronously before the next screen starts.
							LockPrefs.setAllowRunning(NumLockActivity.this, true);
							Intent i = new Intent(NumLockActivity.this, DialogShowingActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						}
						finish();
					} else {
						AppUtils.showAlert(NumLockActivity.this, "Wrong Password");
					}
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fd, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bannerAd != null) {
			bannerAd.resume();
		}
	}

	@Override
	protected void onPause() {
		if (bannerAd != null) {
			bannerAd.pause();
		}
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is blocked while this screen guards a locked app
		if(keyCode == KeyEvent.KEYCODE_BACK && locking){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
