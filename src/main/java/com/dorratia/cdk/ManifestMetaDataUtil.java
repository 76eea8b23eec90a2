/*
 * Reads meta-data values from the manifest entry of the application, an activity, a service or a
 * receiver. Each method asks PackageManager for that component's info with GET_META_DATA, looks
 * the key up in its metaData bundle, logs the value and returns it. Only NameNotFoundException is
 * caught and turned into a null result; any other exception reaches the caller.
 */
package com.dorratia.cdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

/**
 *
 *	获取manifest中meta-data中的值
 * */
public class ManifestMetaDataUtil {
	private static String TAG = "ManifestMetaDataUtil";
	/**
	 * 根据指定节点key来获取Manifest.xml中Application元素下相应的节点meta-data对应的值
	 */
	public static String getMetaDataInApplicaiton(Context context, String key) {
		String value;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Uses get(...).toString() instead of getString, so a number written in the manifest
			// still comes back as text; the key must exist, since toString is called on whatever
			// get returns.
			value = appInfo.metaData.get(key).toString();
			Log.d(TAG, " metaData Value == "+value);
		} catch (PackageManager.NameNotFoundException e) {
			value = null;
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 根据指定节点key来获取Manifest.xml中Activity元素下相应的节点meta-data对应的值
	 */
	public static String getMetaDataInActivity(Activity activity, String key) {
		String value;
		try {
			ActivityInfo activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
			// getString returns null when the key is absent or its value is not a String, so
			// numeric meta-data reads as null here.
			value = activityInfo.metaData.getString(key);
			Log.d(TAG, " metaData Value in Activity == "+value);
		} catch (PackageManager.NameNotFoundException e) {
			value = null;
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 根据指定节点key来获取Manifest.xml中Service元素下相应的节点meta-data对应的值
	 */
	public static String getMetaDataInService(Context context, Class<?> service, String key) {
		String value;
		// The component name pairs this app's package with the given class, so the service must be
		// declared in this app's own manifest.
		ComponentName cn = new ComponentName(context, service);
		try {
			ServiceInfo info = context.getPackageManager().getServiceInfo(cn, PackageManager.GET_META_DATA);
			value = info.metaData.getString(key);
			Log.d(TAG, " metaData Value in Service == "+value);
		} catch (PackageManager.NameNotFoundException e) {
			value = null;
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 根据指定节点key来获取Manifest.xml中Receiver元素下相应的节点meta-data对应的值
	 */
	public static String getMetaDataInReceiver(Context context, Class<?> receiver, String key) {
		String value;
		ComponentName cn = new ComponentName(context, receiver);
		try {
			// PackageManager describes receivers with ActivityInfo, hence that type here.
			ActivityInfo info = context.getPackageManager().getReceiverInfo(cn, PackageManager.GET_META_DATA);
			value = info.metaData.getString(key);
			Log.d(TAG, " metaData Value in BroadcastReceiver == "+value);
		} catch (PackageManager.NameNotFoundException e) {
			value = null;
			e.printStackTrace();
		}
		return value;
	}
}
