/*
 * Keeps a per-id counter in the "RecommendAppRecord" preferences and uses it to decide when a
 * recommendation appears. setRecommendId raises the counter, and shoudRecommend reads it.
 */
package org.cyvirix.lib.recapp;

import android.content.Context;

import org.cyvirix.lib.sysutillib.PreferencesUtil;
import org.cyvirix.lib.sysutillib.SysInfoUtil;

public class RecommendAppRecord {

	/**
	 * 记录次数加1
	 */
	public static void setRecommendId(Context contex,String id){
		// A missing entry counts as 0, so the first call stores "1".
		String strIdNum = PreferencesUtil.get(contex, "RecommendAppRecord", id);
		int idNum = 0;
		if(strIdNum!=null)
			idNum = Integer.parseInt(strIdNum);
		idNum++;
		
		PreferencesUtil.save(contex, "RecommendAppRecord", id, String.valueOf(idNum));
	}
	/**
	 * 判断是否应该显示推荐
	 */
	public static boolean shoudRecommend(Context contex,String id , String appid){
		if(!SysInfoUtil.isAppInstalled(contex, appid))
		{
			String strIdNum = PreferencesUtil.get(contex, "RecommendAppRecord", id);
			int idNum = 0;
			if(strIdNum!=null)
				idNum = Integer.parseInt(strIdNum);
			// Only these exact counts pass; for example, a count of 3 returns false.
			if( idNum == 2
					||idNum == 5
					||idNum == 9
					||idNum == 15)
				return true;
		}
		return false;
	}
}
