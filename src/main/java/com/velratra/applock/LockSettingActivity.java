/*
 * Settings screen that turns locking on or off, chooses between number and pattern lock, and opens
 * the app list and the setup screens. On first creation it sends the user through the current lock
 * type's unlock or create screen under request code 34, finishing itself if that is cancelled and
 * otherwise possibly showing an interstitial ad. The enable toggle saves the flag, starts or stops
 * CheckLockService to match, and flips the ViewSwitcher. The spinner saves the lock style and
 * launches setup when the chosen type has no stored secret yet. Request codes 33 and 35 mean an
 * existing pattern or password was verified, after which the matching create screen opens to
 * replace it.
 */
package com.velratra.applock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velratra.applock.helper.AdHelper;
import com.velratra.applock.helper.AppUtils;

public class LockSettingActivity extends Activity {
	private ToggleButton enableToggle;
	private Button setPatternButton;
	private ViewSwitcher viewSwitcher;
	private Button lockAppsButton;
	private Spinner lockTypeSpinner;
	private TextView passwordText;
	private InterstitialAd interstitialAd;
	private AdView bannerAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_setting);

		interstitialAd = AdHelper.createInterstitial(this);
		bannerAd = AdHelper.createBanner(this);

		interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			// Only forwards to the superclass; loading has no other effect, and readiness is
			// checked later with isLoaded.
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});

		((LinearLayout) findViewById(R.id.adHolder)).addView(bannerAd);

		this.enableToggle = (ToggleButton) findViewById(R.id.enableButton);
		this.setPatternButton = (Button) findViewById(R.id.setPatternButton);

		// This one stored flag drives the toggle state, the visible ViewSwitcher child and whether
		// the service runs.
		boolean enabled = LockPrefs.isEnabled(this);

		// Set before setupListeners attaches the change listener, so restoring the saved state
		// does not run that listener and flip the ViewSwitcher a second time.
		this.enableToggle.setChecked(enabled);

		this.lockAppsButton = (Button) findViewById(R.id.lockAppsButton);
		this.lockAppsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LockPrefs.logLockedApps(LockSettingActivity.this);
				Intent intent = new Intent(LockSettingActivity.this,
						AppListActivity.class);
				LockSettingActivity.this.startActivity(intent);
			}
		});
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		// The switcher's second child stands for the disabled state; afterwards every toggle
		// change calls showNext, relying on the two children alternating in step with the flag.
		if (!enabled)
			viewSwitcher.showNext();
		this.lockTypeSpinner = (Spinner) findViewById(R.id.spinner);
		// Lock style 2 is the number lock (first spinner item), 1 is the pattern lock
		int selection = LockPrefs.getLockStyle(this) == 2 ? 0
				: 1;
		this.lockTypeSpinner.setSelection(selection);
		passwordText = (TextView) findViewById(R.id.setPasswordText);

		setupListeners();
		updateService(enabled);

		// Skipped when the Activity is recreated, such as after rotation, so the unlock screen is
		// not launched again.
		if (savedInstanceState == null) {
			if (LockPrefs.getLockStyle(this) == 1) {
				launchPattern();
			} else {
				launchNumLock();
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, ExitActivity.class);
		// ExitActivity.RESULT_DISMISS doubles as the request code; onActivityResult finishes this
		// screen when the exit screen returns RESULT_EXIT.
		this.startActivityForResult(i, ExitActivity.RESULT_DISMISS);
	}

	private void setupListeners() {
		this.lockTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						// The spinner's shown item view can be null before layout; when it exists
						// its text is recoloured white.
						if (parent.getChildAt(0) != null) {
							((TextView) parent.getChildAt(0))
									.setTextColor(Color.WHITE);
						}

						// Position 0 maps to style 2, the number lock, and any other position to
						// style 1, the pattern lock, matching the selection made in onCreate.
						if (pos == 0) {
							setPatternButton
									.setText(R.string.set_password_btn_text);
							passwordText.setText(R.string.set_num_lock);
							LockPrefs.setLockStyle(LockSettingActivity.this,
									2);
							if (LockPrefs
									.getPassword(LockSettingActivity.this) == null) {
								launchNumLockSetup();
							}
						} else {
							setPatternButton
									.setText(R.string.set_pattern_button_text);
							passwordText
									.setText(R.string.setPattern);
							LockPrefs.setLockStyle(LockSettingActivity.this,
									1);
							// The pattern lives in a separate preferences file named after
							// LockPatternActivity, not in LockPrefs.
							if (getSharedPreferences(
									LockPatternActivity.class.getName(), MODE_PRIVATE)
									.getString(LockPatternActivity.KEY_PATTERN, null) == null) {
								launchPatternSetup();
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// Do nothing.
					}
				});

		this.enableToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						LockPrefs.setEnabled(LockSettingActivity.this,
								isChecked);
						updateService(isChecked);
						// showNext only moves to the other child, so the switcher stays correct
						// only while each checked change runs this exactly once.
						viewSwitcher.showNext();
					}
				});

		this.setPatternButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Style 1 opens pattern setup; any other stored style, including the default 2,
				// opens number setup.
				if (LockPrefs.getLockStyle(LockSettingActivity.this) == 1) {
					launchPatternSetup();
				} else {
					launchNumLockSetup();
				}
			}
		});
	}

	private void updateService(boolean enabled) {
		Intent checkLockServiceIntent = new Intent(this, CheckLockService.class);

		// The service is started or stopped only on a mismatch; for example, enabled with the
		// service already running does nothing.
		boolean running = AppUtils.isServiceRunning(this);

		if (enabled) {
			if (!running)
				startService(checkLockServiceIntent);
		} else {
			if (running)
				stopService(checkLockServiceIntent);
		}
	}

	private void launchNumLockSetup() {
		String password = LockPrefs.getPassword(this);
		Intent numLockIntent = new Intent(this, NumLockActivity.class);

		// With no password the create screen opens directly; otherwise the current password must
		// be entered first, and a RESULT_OK under request 35 then opens the create screen.
		if (password == null) {
			numLockIntent.putExtra("LockingMode", "CreatePassword");
			startActivity(numLockIntent);
		}else{
			startActivityForResult(numLockIntent, 35);
		}
	}

	private void launchNumLock() {
		String password = LockPrefs.getPassword(this);
		Intent numLockIntent = new Intent(this, NumLockActivity.class);

		// Both branches use request 34, so cancelling closes this screen; the extra only marks
		// create mode, which NumLockActivity also chooses by itself when no password is stored.
		if (password == null) {
			numLockIntent.putExtra("LockingMode", "CreatePassword");
			startActivityForResult(numLockIntent, 34);
		} else {
			startActivityForResult(numLockIntent,
					34);
		}
	}

	private void launchPatternSetup() {
		String pattern = getSharedPreferences(LockPatternActivity.class.getName(), MODE_PRIVATE).getString(LockPatternActivity.KEY_PATTERN, null);

		Intent lockPatternIntent = new Intent(this, LockPatternActivity.class);

		// Same two paths as the number lock: create directly when nothing is stored, otherwise
		// verify first under request 33 and create afterwards.
		if (pattern == null) {
			lockPatternIntent.putExtra(LockPatternActivity.EXTRA_MODE,
					LockPatternActivity.Mode.CreatePattern);
			startActivity(lockPatternIntent);
		} else {
			startActivityForResult(lockPatternIntent,
					33);
		}
	}

	private void launchPattern() {
		String pattern = getSharedPreferences(
						LockPatternActivity.class.getName(), MODE_PRIVATE).getString(
						LockPatternActivity.KEY_PATTERN, null);

		Intent lockPatternIntent = new Intent(this, LockPatternActivity.class);

		// Request 34 is used either way, so cancelling the pattern screen closes settings just as
		// cancelling the number lock does.
		if (pattern == null) {
			lockPatternIntent.putExtra(LockPatternActivity.EXTRA_MODE,
					LockPatternActivity.Mode.CreatePattern);
			this.startActivityForResult(lockPatternIntent,34);
						
		} else {
			startActivityForResult(lockPatternIntent,
					34);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
			// Each request code is tested in turn, so ExitActivity.RESULT_DISMISS must not equal
			// 33, 34 or 35, or two branches would run for one result.
			if (requestCode == ExitActivity.RESULT_DISMISS) {
				if (resultCode == ExitActivity.RESULT_EXIT) {
					this.finish();
				}
			}
		
		if (requestCode == 33) {
			if (resultCode == Activity.RESULT_OK) {
				Intent lockPatternIntent = new Intent(this, LockPatternActivity.class);
				lockPatternIntent.putExtra(LockPatternActivity.EXTRA_MODE, LockPatternActivity.Mode.CreatePattern);
				this.startActivity(lockPatternIntent);
			}
		}
		
		if (requestCode == 34) {
			// NumLockActivity reports RESULT_CANCELED unless the entry succeeds, so back, cancel
			// or a failed unlock all close settings here.
			if (resultCode == Activity.RESULT_CANCELED) {
				this.finish();
			}else{
				// The interstitial shows only if it has loaded and AdHelper reports this package
				// in the foreground.
				if(interstitialAd.isLoaded() && AdHelper.isForeground(getApplicationContext(), getPackageName())){
					interstitialAd.show();
				}
			}
		}
		
		if(requestCode == 35){
			if(resultCode == Activity.RESULT_OK){
				Intent numLockIntent = new Intent(this, NumLockActivity.class);
				numLockIntent.putExtra("LockingMode", "CreatePassword");
				this.startActivity(numLockIntent);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_lock_setting, menu);
		return true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (bannerAd != null) {
	      bannerAd.resume();
	    }
		
		// Brings the spinner back in line with what is stored; for example, position 0 with no
		// password but a saved pattern moves to position 1 and saves style 1, and the reverse case
		// moves to position 0 and style 2.
		if (lockTypeSpinner.getSelectedItemPosition() == 0) {
			String password = LockPrefs.getPassword(this);
			if (password == null && getSharedPreferences(LockPatternActivity.class.getName(), MODE_PRIVATE)
					.getString(LockPatternActivity.KEY_PATTERN, null) != null) {
				lockTypeSpinner.setSelection(1);
				LockPrefs.setLockStyle(this, 1);
			}

		}else if(lockTypeSpinner.getSelectedItemPosition() == 1){
			SharedPreferences sp = this.getSharedPreferences(LockPatternActivity.class.getName(), MODE_PRIVATE);
			String pass = sp.getString(LockPatternActivity.KEY_PATTERN, null);
			if(pass == null && LockPrefs.getPassword(this) != null){
				lockTypeSpinner.setSelection(0);
				LockPrefs.setLockStyle(this, 2);
			}
		}
	}
	@Override
	protected void onPause() {
	    // The banner is paused before the superclass call, mirroring the resume in onResume.
	    if (bannerAd != null) {
	      bannerAd.pause();
	    }
	    super.onPause();
	}
	@Override
	protected void onDestroy() {
		// The banner is destroyed before the superclass tears the Activity down.
		if (bannerAd != null) {
		      bannerAd.destroy();
		}
		super.onDestroy();
	}
}
