/*
 * Runs one pass of either creating the unlock pattern or checking a drawn one. The pass is chosen
 * in onCreate from the intent's mode extra and from whether a pattern is already saved.
 * LockPatternView hands each finished drawing to onPatternDetected, which either steps through
 * draw-then-confirm or compares the drawing with the saved one. The result stays RESULT_CANCELED
 * unless a pattern is saved or matched.
 */
package com.velratra.applock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velratra.applock.LockPatternView.Cell;
import com.velratra.applock.pattern.PatternCodec;

import java.util.List;

/**
 * Creates the pattern (draw it, then again to confirm) or compares a drawn pattern with the saved
 * one, the twin of NumLockActivity.
 */
public class LockPatternActivity extends Activity implements LockPatternView.OnPatternListener {
	public static final String EXTRA_MODE = "LockPatternMode";
	public static final String EXTRA_LOCKING = "lockingActivity";
	public static final String KEY_PATTERN = "Pattern";

	public enum Mode {
		CreatePattern
	}

	private SharedPreferences prefs;
	private LockPatternView patternView;
	private TextView messageText;
	private boolean creating;
	private boolean locking;
	private String firstPattern;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.lock_pattern_layout);

		prefs = getSharedPreferences(LockPatternActivity.class.getName(), MODE_PRIVATE);
		Intent intent = getIntent();
		// With no pattern saved, the screen always creates one, even when it was opened to check a
		// pattern.
		creating = intent.getSerializableExtra(EXTRA_MODE) == Mode.CreatePattern
				|| prefs.getString(KEY_PATTERN, null) == null;
		locking = intent.getBooleanExtra(EXTRA_LOCKING, false);

		messageText = (TextView) findViewById(R.id.patternMessage);
		messageText.setText(creating ? "Draw an unlock pattern" : "Draw your pattern");
		patternView = (LockPatternView) findViewById(R.id.patternView);
		patternView.setOnPatternListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Set first, so that Cancel or any exit before a save or match reports a cancel to the
		// caller.
		setResult(Activity.RESULT_CANCELED);
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		// Only the hash is kept in firstPattern or compared with the stored value; the raw cells
		// are never stored.
		String hash = PatternCodec.hash(pattern);
		if (creating) {
			// A short drawing is refused before firstPattern is touched, so a 3-dot try during
			// confirmation keeps the first drawing.
			if (pattern.size() < 4) {
				messageText.setText("Pattern is too short. Connect at least 4 dots.");
			} else if (firstPattern == null) {
				firstPattern = hash;
				messageText.setText("Draw the pattern again to confirm");
			} else if (firstPattern.equals(hash)) {
				prefs.edit().putString(KEY_PATTERN, hash).commit();
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				// A mismatch drops the first drawing, so the user starts over and must draw twice
				// again.
				firstPattern = null;
				messageText.setText("Patterns do not match. Draw an unlock pattern");
			}
		} else if (hash.equals(prefs.getString(KEY_PATTERN, null))) {
			setResult(Activity.RESULT_OK);
			// When guarding an app, a match sets allow-running and starts DialogShowingActivity in
			// a new task before this screen closes.
			if (locking) {
				LockPrefs.setAllowRunning(this, true);
				Intent i = new Intent(this, DialogShowingActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
			finish();
		} else {
			messageText.setText("Wrong pattern");
		}
		// Runs after every branch, even just before finish, so the next drawing starts on an empty
		// grid.
		patternView.clearPattern();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is blocked while this screen guards a locked app
		if (keyCode == KeyEvent.KEYCODE_BACK && locking) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
