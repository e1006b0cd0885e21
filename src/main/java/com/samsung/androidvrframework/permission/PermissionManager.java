/*
 * Checks and requests the external-storage read and write permissions. getInstance returns one
 * shared object but replaces the static activity on every call, so checks and requests use the
 * activity passed last. hasAllPermissions rebuilds missingPermissions on each call.
 * requestPermissions then asks only for the entries in that list, using request code 0.
 * checkPermissions is a static shortcut that needs only a Context.
 */
package com.samsung.androidvrframework.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public
class PermissionManager
{
	public static final String TAG = "PermissionManager";

	/**
	 * Code that the activity receives back in its permission-result callback.
	 */
	public static final int PERMISSION_REQUEST = 0;

	public static final String[] permissionsNeeded =
	{
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};

	private static PermissionManager instance;

	private static Activity activity;

	private List<String> missingPermissions = new ArrayList<>();

	public static
	PermissionManager getInstance(Activity newActivity)
	{
		if (instance == null)
		{
			instance = new PermissionManager();
		}

		activity = newActivity;

		return instance;
	}

	private
	PermissionManager()
	{
		// Singleton
	}

	private
	void updateMissingPermissions()
	{
		missingPermissions.clear();
		for (String permission : permissionsNeeded)
		{
			// Needs getInstance to have been called with a non-null activity.
			int perm = ActivityCompat.checkSelfPermission(activity.getApplicationContext(), permission);
			if (perm != PackageManager.PERMISSION_GRANTED)
			{
				missingPermissions.add(permission);
			}
		}
	}

	public static
	boolean checkPermissions(Context ctx)
	{
		return ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) ==
		       PackageManager.PERMISSION_GRANTED &&
		       ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
		       PackageManager.PERMISSION_GRANTED;
	}

	public
	boolean hasAllPermissions()
	{
		updateMissingPermissions();

		// True only when every permission in permissionsNeeded is granted.
		return missingPermissions.size() <= 0;
	}

	public
	void requestPermissions()
	{
		if (!hasAllPermissions())
		{
			String[] missing = new String[missingPermissions.size()];

			ActivityCompat.requestPermissions(activity, missingPermissions.toArray(missing), PERMISSION_REQUEST);
		}
	}
}
