/*
 * Collects device and app details for a request item: platform, locale country and language codes,
 * SDK level, app version, model, serial and package name. Each value is read fresh on each call,
 * not cached. The context given at construction is used only by getAppVersion and getPackageName,
 * while name and statue are plain settable fields.
 */
package org.cyvirix.lib.reqdata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

public class RecRequestItem_Dynamic
{
	private Context mContext;//上下文
	
	private String name;
	
	private int statue;
	
	public int getStatue()
	{
		return statue;
	}

	public void setStatue(int statue)
	{
		this.statue = statue;
	}

	public RecRequestItem_Dynamic(Context context, String name)
	{
		mContext=context;
		this.name=name;
	}
	
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * 得到platform
	 * @return 0
	 */
	public int getPlatform()
	{
		return 0;
	}
	
	/**
	 * 得到country
	 * @return country
	 */
	public String getCountry()
	{
		return Locale.getDefault().getCountry();
	}
	
	/**
	 * 得到language
	 * @return 1, 简体中文; 2, 繁体中文; 0, 其他
	 */
	public int getLanguage()
	{
		// Language must be "zh", and the country is lowercased before comparing: zh_CN gives 1,
		// zh_TW gives 2, and zh_HK or any non-Chinese locale falls through to 0.
		String lan = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry().toLowerCase();
		if ("zh".equals(lan))
		{
			if ("cn".equals(country))
			{
				return 1;
			}
			else if ("tw".equals(country))
			{
				return 2;
			}
		}
		
		return 0;
	}
	
	/**
	 * 得到系统版本号
	 * @return 系统版本号
	 */
	public int getSysVersion()
	{
		return android.os.Build.VERSION.SDK_INT;
	}
	
	/**
	 * 得到app的版本号
	 * @return app的版本号
	 */
	public String getAppVersion()
	{
		return getAppVersionName(mContext);
	}
	
	/**
	 * 判断格式并获取APP版本号方式
	 * @return APP的版本号
	 */
	public static String getAppVersionName(Context context)
	{
		// Starts as the empty string, so a failed lookup returns "" rather than null.
		String versionName = "";
		try
		{
			
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			// A null or empty version name is also turned into "", so callers of this path get a
			// string either way.
			if (versionName == null || versionName.length() <= 0)
			{
				return "";
			}
		}
		catch (Exception e)
		{
		}
		return versionName;
	}
	
	/**
	 * 根据国家返回对应的OSS服务器编码
	 * @return OSS服务器编码
	 */
	public int getCountryOSS()
	{
		// Lowercasing lets "CN" and "cn" both match; for example "TW" or "JP" gives 2, while "US"
		// or an empty country gives 0.
		String country=getCountry().toLowerCase();
		if (country.equals("cn"))
		{
			return 1;
		}
		else
		{
			if (country.equals("hk") || country.equals("mo") || country.equals("tw")||country.equals("th") || country.equals("my") || country.equals("sg")
					|| country.equals("id"))
			{
				return 2;
			}

			if (country.equals("ph") || country.equals("jp") || country.equals("kp") || country.equals("in"))
			{
				return 2;
			}
		}
		return 0;
	}
	
	public String getLanguageName()
	{
		return Locale.getDefault().getLanguage();
	}
	
	/**
	 * 获取手机设备名称，排除掉其中的空格
	 */
	public String getPhoneModel()
	{
		String Model = android.os.Build.MODEL;
		
		// Every space is removed, so a model such as "Model X 1" becomes "ModelX1".
		Model = Model.replaceAll(" ", "");
		return Model;
	}
	
	/**
	 * 得到设备序列号
	 */
	public String getSerial()
	{
		return android.os.Build.SERIAL;
	}
	
	public String getPackageName()
	{
		return mContext.getPackageName();
	}
	
}
