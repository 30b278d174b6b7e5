/*
 * Static holders for the main activity and the display width, which are set once and read from
 * anywhere. It also has helpers that set a view's layout height and build a one-button OK dialog.
 */
package com.brarotra.framework.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.view.ViewGroup;

public final class UIUtility
{
	private static Activity mainActivity;
	private static int displayWidth;

	public static void setMainActivity(Activity activity)
	{
		mainActivity = activity;
	}

	public static Activity getMainAcitvity()
	{
		return mainActivity;
	}

	public static void setDisplayWidth(int width)
	{
		displayWidth = width;
	}

	public static int getDisplayWidth()
	{
		return displayWidth;
	}

	public static void setButtonSize(View button, int height)
	{
		// The view must already have layout params. Passing them back through setLayoutParams is
		// what makes the new height take effect.
		ViewGroup.LayoutParams params = button.getLayoutParams();
		params.height = height;
		button.setLayoutParams(params);
	}

	/**
	 * Builds, without showing, a dialog with the message and one OK button.
	 */
	public static Dialog showOkDialog(Context context, int messageId, OnClickListener onOk)
	{
		// The caller must call show on the returned dialog to display it.
		return new AlertDialog.Builder(context).setMessage(messageId).setPositiveButton(android.R.string.ok, onOk).create();
	}
}
