/*
 * Counts launches in the private "apprater" preferences and, from the tenth launch on, shows a
 * dialog asking the user to rate the app in the store. promptIfDue increments the counter, records
 * the first-launch time once, and decides whether to show the dialog. showRateDialog builds the
 * dialog in code and sets a permanent opt-out flag when the user chooses to rate. When the caller
 * asks to be finished, the Activity is closed at once if no dialog appears, or when the dialog is
 * dismissed if it does.
 */
package com.velratra.applock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {	
	 /**
	  * The context must be an Activity whenever finishActivity is true, because it is cast to one
	  * before finish is called.
	  */
	 public static void promptIfDue(final Context context, boolean finishActivity) {		
		 final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		 // Once the user has chosen to rate, no counting happens at all and only the optional
		 // finish runs.
		 if (prefs.getBoolean("dontshowagain", false)) { 
			 if(finishActivity){
				 Activity activity = (Activity) context;
				 activity.finish();
			 }
			 return;
		 }
		 
		 SharedPreferences.Editor editor = prefs.edit();
		 
		 long launch_count = prefs.getLong("launch_count", 0) + 1;
		 editor.putLong("launch_count", launch_count);

		 Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		 // Zero means no first launch is stored yet, so the current time is saved only on the very
		 // first call.
		 if(date_firstLaunch == 0){
			 date_firstLaunch = System.currentTimeMillis();
			 editor.putLong("date_firstlaunch", date_firstLaunch);
		 }
		 if (launch_count >= 10){
			 if(System.currentTimeMillis() >= date_firstLaunch + 0){
				 showRateDialog(context, editor, finishActivity);
			 }
		}else if(finishActivity){
			Activity a = (Activity) context;
			a.finish();
		}
		// This commit runs after the dialog is shown but before any button is pressed, so the
		// incremented count and first-launch time are saved on every path except the opt-out one.
		editor.commit();
	 }
	
	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor, final boolean finishOnDismiss) {
	    final Dialog dialog = new Dialog(context);
	    dialog.setTitle("Rate App Lock");
	    
	    LinearLayout ll = new LinearLayout(context);
	    ll.setOrientation(LinearLayout.VERTICAL);

	    TextView tv = new TextView(context);
	    tv.setTextColor(Color.WHITE);
	    tv.setText("If you enjoy using App Lock, please take a moment to rate it. Thanks for your support!");
	    tv.setWidth(240);
	    tv.setPadding(4, 0, 4, 10);
	    ll.addView(tv);
	    
	    Button rateButton = new Button(context);
	    rateButton.setText("Rate App Lock");
	    rateButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// A null editor still opens the store page but skips saving the opt-out flag.
	        	if(editor != null){
		            editor.putBoolean("dontshowagain", true);
		            editor.commit();
	        	}
	        	
	            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velratra.applock")));
	            dialog.dismiss();
	        }
	    });        
	    ll.addView(rateButton);

	    Button remindLaterButton = new Button(context);
	    remindLaterButton.setText("Remind me later");
	    remindLaterButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            dialog.dismiss();
	        }
	    });
	    ll.addView(remindLaterButton);

	    dialog.setContentView(ll);
	    // Both buttons dismiss the dialog, and back-press cancellation also dismisses it, so the
	    // Activity finishes on any way out of the dialog.
	    if(finishOnDismiss){
	        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Activity activity = (Activity) context;
					activity.finish();
				}
			});
	    }     
	    dialog.show();        
	}
}
