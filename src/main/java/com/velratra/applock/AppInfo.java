/*
 * Holds one app's display name, package name and icon, and orders instances by display name so
 * lists of them can be sorted alphabetically.
 */
package com.velratra.applock;

import android.graphics.drawable.Drawable;

public class AppInfo implements Comparable{
	private String appName = "";
	private String packageName = "";
	private String category = "";
	private int priority = 0;
	private Drawable icon;

	@Override
	public int compareTo(Object other) {
		// An argument that is not an AppInfo fails this cast with ClassCastException.
		return compareByName((AppInfo) other);
	}

	public String getAppName(){
		return appName;
	}
	public void setAppName(String name){
		appName=name;
	}

	/**
	 * Plain String comparison, so ordering is case-sensitive.
	 */
	public int compareByName(AppInfo other) {
		return appName.compareTo(other.appName);
	}
	
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String name) {
		this.packageName = name;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
