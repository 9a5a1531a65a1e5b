/*
 * Shows an exit screen with four promo images that pulse forever: both zoom animations share one
 * listener, and each one's end starts the other. Tapping an image opens the store details page for
 * the package at the same index. The exit and cancel buttons set RESULT_EXIT or RESULT_CANCEL and
 * finish. The background image is decoded on the first focus change, sized to its view, and kept
 * in a static field.
 */
package com.velratra.applock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.velratra.applock.helper.AppUtils;

public class ExitActivity extends Activity implements AnimationListener {

	/**
	 * Custom result codes for the caller's onActivityResult; they differ from Activity.RESULT_OK
	 * (-1) and RESULT_CANCELED (0).
	 */
	public static int RESULT_EXIT = 52443747;
	public static int RESULT_CANCEL = 52443748;
	public static int RESULT_DISMISS = 52443746;

	private ImageView imageViewAdOne, imageViewAdTwo, imageViewAdThree,
			imageViewAdFour, exitBgView, exitButton, cancelButton;
	private Animation		zoomInAnim, zoomOutAnim;

	/**
	 * Index i here must match adBitmaps[i] and the i-th image view's click handler.
	 */
	private String[]		adPackages			= { "com.example.appone",
			"com.example.apptwo",
			"com.example.appthree",
			"com.example.appfour" };

	/**
	 * Static, so once decoded it is reused by later instances in the same process.
	 */
	private static Bitmap	exitBackground;
	private Bitmap[]		adBitmaps;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		adBitmaps = new Bitmap[] {
				BitmapFactory.decodeResource(getResources(), R.drawable.facny_text_icon),
				BitmapFactory.decodeResource(getResources(), R.drawable.ad_pencil_sketch),
				BitmapFactory.decodeResource(getResources(), R.drawable.pink_keyboard_icon),
				BitmapFactory.decodeResource(getResources(), R.drawable.talking_sms_icon) };
		zoomInAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		// Both animations share this listener; onAnimationEnd tells them apart by reference.
		zoomInAnim.setAnimationListener(this);
		zoomOutAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
		zoomOutAnim.setAnimationListener(this);
		imageViewAdOne = (ImageView) findViewById(R.id.imageViewAdOne);
		imageViewAdTwo = (ImageView) findViewById(R.id.imageViewAdTwo);
		imageViewAdThree = (ImageView) findViewById(R.id.imageViewAdThree);
		imageViewAdFour = (ImageView) findViewById(R.id.imageViewAdFour);
		imageViewAdOne.setImageBitmap(adBitmaps[0]);
		imageViewAdTwo.setImageBitmap(adBitmaps[1]);
		imageViewAdThree.setImageBitmap(adBitmaps[2]);
		imageViewAdFour.setImageBitmap(adBitmaps[3]);
		// All four views share one Animation object, so they zoom in step.
		imageViewAdOne.startAnimation(zoomInAnim);
		imageViewAdTwo.startAnimation(zoomInAnim);
		imageViewAdThree.startAnimation(zoomInAnim);
		imageViewAdFour.startAnimation(zoomInAnim);
		exitBgView = (ImageView) findViewById(R.id.imageViewExitBg);
		exitButton = (ImageView) findViewById(R.id.imageViewExit);
		cancelButton = (ImageView) findViewById(R.id.imageViewCancel);
		setClickListeners();
	}

	private void openMarketPage(String pkgName) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=" + pkgName)));
	}

	private void setClickListeners() {
		imageViewAdOne.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openMarketPage(adPackages[0]);
			}
		});
		imageViewAdTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openMarketPage(adPackages[1]);
			}
		});
		imageViewAdThree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openMarketPage(adPackages[2]);
			}
		});
		imageViewAdFour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openMarketPage(adPackages[3]);
			}
		});
		exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_EXIT);
				finish();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCEL);
				finish();
			}
		});
	}

	/**
	 * The view has been laid out by the time focus arrives, so getWidth and getHeight give real
	 * target sizes, unlike in onCreate. The decode runs only while the static cache is null.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (exitBackground == null) {
			exitBackground = AppUtils.decodeSampledBitmap(getResources(),
					R.drawable.exit_bg, exitBgView.getWidth(), exitBgView.getHeight());
		}
		// The bitmap is applied only when the decode returned one.
		if (exitBackground != null) {
			exitBgView.setImageBitmap(exitBackground);
			Log.d("check", exitBgView.getWidth() + "--"
					+ exitBgView.getHeight());
			Log.d("check", exitBackground.getWidth() + "--"
					+ exitBackground.getHeight());
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		// Zoom-in ending starts zoom-out on all four views, and zoom-out ending starts zoom-in
		// again, which keeps the pulse looping.
		if (anim == zoomInAnim) {
			imageViewAdOne.startAnimation(zoomOutAnim);
			imageViewAdTwo.startAnimation(zoomOutAnim);
			imageViewAdThree.startAnimation(zoomOutAnim);
			imageViewAdFour.startAnimation(zoomOutAnim);
		}
		if (anim == zoomOutAnim) {
			imageViewAdOne.startAnimation(zoomInAnim);
			imageViewAdTwo.startAnimation(zoomInAnim);
			imageViewAdThree.startAnimation(zoomInAnim);
			imageViewAdFour.startAnimation(zoomInAnim);
		}
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	@Override
	public void onAnimationStart(Animation anim) {
	}
}
