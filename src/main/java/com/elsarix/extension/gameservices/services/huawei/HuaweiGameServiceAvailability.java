package com.elsarix.extension.gameservices.services.huawei;

import android.app.Activity;

import com.elsarix.extension.gameservices.utils.Errors;

public class HuaweiGameServiceAvailability
{

	public static final String TAG = HuaweiGameServiceAvailability.class.getSimpleName();


	//
	//  Checks whether the Huawei game services classes can be loaded
	//
	public static boolean isSupported()
	{
		try
		{
			// Loading the class by name lets this return false, rather than fail later, when the
			// Huawei games library is not present.
			Class.forName( "com.huawei.hms.jos.games.Games" );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
			return false;
		}

		return true;
	}


	//
	//  Whether the service can be used on this device
	//
	public static boolean isAvailable( Activity activity )
	{
		return true;
	}

}
