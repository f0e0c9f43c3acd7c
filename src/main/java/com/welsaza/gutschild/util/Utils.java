/*
 * Reports whether the device has a Wi-Fi or mobile network in the CONNECTED state, by asking the
 * system connectivity service about both network types.
 */
package com.welsaza.gutschild.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class Utils {
	public static boolean checkConnectivity(Context context) {
		boolean isConnected = false;
		boolean isWifi = false;
		boolean isMobile = false;
		ConnectivityManager connec =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connec != null)
		{
			// a network type the device does not support has no NetworkInfo
			NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			isWifi = wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;  
			isMobile = mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED; 

			// Either network is enough; if the connectivity service is unavailable, both flags
			// stay false and the method returns false.
			if(isWifi || isMobile)
			{
				isConnected = true; 
			}
		}
		return isConnected; 
	}
}
