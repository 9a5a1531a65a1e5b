/*
 * Builds a list of launchable apps in which each row has a checkbox that locks or unlocks that
 * app. onCreate places a banner ad and prepares an interstitial ad, then populateAppList builds
 * rows from AppUtils.getLaunchableApps inside a scroll view and appends them to mainLayout. Each
 * checkbox is set from LockPrefs and writes back to LockPrefs when toggled. finish shows the
 * interstitial if it is ready. The banner's pause, resume and destroy calls follow the activity's
 * own lifecycle.
 */
package com.velratra.applock;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velratra.applock.customviews.SeparatorView;
import com.velratra.applock.helper.AdHelper;
import com.velratra.applock.helper.AppUtils;

import java.util.ArrayList;

public class AppListActivity extends Activity {

	/**
	 * Banner created in onCreate; onResume, onPause and onDestroy forward to it.
	 */
	private AdView adView;
	private InterstitialAd interstitialAd;
	private LinearLayout mainLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_list_layout);
		adView = AdHelper.createBanner(this);
		interstitialAd = AdHelper.createInterstitial(this);
		interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});
		// The banner only appears once it is attached to this holder from the inflated layout.
		LinearLayout adHolder = (LinearLayout) findViewById(R.id.adHolder);
		adHolder.addView(adView);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		// Must run after mainLayout is assigned, because populateAppList appends its scroll view
		// to it. The returned list is not used here.
		populateAppList();
	}

	@Override
	public void finish() {
		// interstitialAd.show() runs only when isLoaded() is true and AdHelper.isForeground
		// reports this package. super.finish() runs in every case.
		if (interstitialAd.isLoaded()
				&& AdHelper.isForeground(getApplicationContext(),
						getPackageName())) {
			interstitialAd.show();
		}
		super.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	/**
	 * Builds ScrollView > vertical LinearLayout > (row, separator) for each app, then attaches it
	 * to mainLayout and returns the app list. With no apps, an empty scroll view is still added.
	 */
	private ArrayList<AppInfo> populateAppList() {
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		ArrayList<AppInfo> appNamesList = AppUtils.getLaunchableApps(true, this);
		int size = appNamesList.size();
		for (int i = 0; i < size; i++) {
			// Final so the checkbox listener below can capture this row's app.
			final AppInfo appInfo = appNamesList.get(i);

			RelativeLayout singleRelativeLayout = new RelativeLayout(this);
			singleRelativeLayout.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			singleRelativeLayout.setPadding(5, 5, 10, 5);
			ImageView imageView = new ImageView(this);
			imageView.setImageDrawable(appInfo.getIcon());
			TextView textView = new TextView(this);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(5, 5, 5, 5);
			textView.setTextColor(Color.WHITE);
			textView.setText(appInfo.getAppName());
			// Text size is in pixels, converted from 7 dp, so it scales with screen density.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(7, this));
			final CheckBox checkBox = new CheckBox(this);
			checkBox.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
			checkBox.setGravity(Gravity.CENTER);
			checkBox.setId(55555555);
			// Every row shares this id, so the row's state comes from LockPrefs and is not restored.
			checkBox.setSaveEnabled(false);
			// The state is read and applied before the listener is attached at 109, so this
			// setChecked writes nothing back and shows no toast.
			boolean appLocked = LockPrefs.isAppLocked(this,
					appInfo.getPackageName());
			checkBox.setChecked(appLocked);
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Checking adds the package to LockPrefs' locked apps and unchecking removes
					// it, each with a toast naming the app.
					if (isChecked) {
						LockPrefs.addLockedApp(AppListActivity.this,
								appInfo.getPackageName());
						Toast.makeText(
								AppListActivity.this,
								appInfo.getAppName() + " App Locked",
								Toast.LENGTH_SHORT).show();
					} else {
						LockPrefs.removeLockedApp(AppListActivity.this,
								appInfo.getPackageName());
						Toast.makeText(
								AppListActivity.this,
								appInfo.getAppName() + " App Unlocked",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			LinearLayout linear = new LinearLayout(this);
			linear.setOrientation(LinearLayout.HORIZONTAL);
			linear.addView(imageView);
			// Read after addView, which gives the image view LinearLayout params; before that,
			// getLayoutParams can be null. The icon is then resized to 50 dp square.
			LayoutParams params = imageView.getLayoutParams();
			params.width = AppUtils.dpToPx(50, this);
			params.height = AppUtils.dpToPx(50, this);
			imageView.setLayoutParams(params);
			linear.addView(textView);
			singleRelativeLayout.addView(linear);
			singleRelativeLayout.addView(checkBox);
			// The cast holds because RelativeLayout.addView at 139 replaced the checkbox's plain
			// LayoutParams with RelativeLayout.LayoutParams.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) checkBox
					.getLayoutParams();
			// Pins the checkbox to the row's right edge while the icon and name stay on the left.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			checkBox.setLayoutParams(layoutParams);
			linearLayout.addView(singleRelativeLayout);
			SeparatorView separatorView=new SeparatorView(this);
			// Each row is followed by a separator, the last row included.
			linearLayout.addView(separatorView);
		}
		scrollView.addView(linearLayout);
		mainLayout.addView(scrollView);
		return appNamesList;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		// The banner is paused before super.onPause, and in onDestroy it is destroyed before
		// super.onDestroy.
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
