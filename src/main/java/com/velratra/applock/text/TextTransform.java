/*
 * Declares one operation that maps a source string to a transformed string, given a Context.
 */
package com.velratra.applock.text;

import android.content.Context;

public interface TextTransform {
    public String transform(Context context, String source);
}
