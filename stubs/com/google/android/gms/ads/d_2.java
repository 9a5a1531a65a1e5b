// Stand-in for the ads SDK, which no registry serves: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The banner: a plain placeholder view. a() destroys, b() pauses and c() resumes it. */
public class d_2 extends TextView {
	public d_2(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}
}
