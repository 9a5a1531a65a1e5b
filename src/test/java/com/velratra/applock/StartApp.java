/*
 * Finds the launcher activity through the package manager's launch intent and builds it. It then
 * walks the view tree for text, drains the intents the activity started, and draws the decor view
 * into a bitmap. The screenshot has to come after setup(), because only then has the view been
 * laid out with a size.
 */
package com.velratra.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric, as the phone, opens the launcher activity, prints the texts its screen
 * shows and the activity it asks to open next, and writes target/start.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// This is null when the manifest declares no launcher activity, and the next line would
		// then throw.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		View root = activity.getWindow().getDecorView();
		System.out.println("Opened " + launcher.getSimpleName() + ", showing:");
		printTexts(root);
		LinkedList<String> asked = new LinkedList<String>();
		// Each call removes one started intent until none remain; addFirst keeps them in the
		// reverse of the order they come out.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
			asked.addFirst(next.getComponent().getClassName() + " " + next.getExtras());
		}
		for (String next : asked) {
			System.out.println("Asks to open: " + next);
		}
		// createBitmap throws if the decor view was laid out with zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path needs a target folder in the working directory, and PNG output ignores
		// the quality value of 100.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static void printTexts(View view) {
		// Returning before the children means an invisible or gone view hides its whole subtree.
		// Buttons and edit fields are TextViews, so their text prints too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
