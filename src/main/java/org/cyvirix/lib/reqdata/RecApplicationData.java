/*
 * Keeps two values in the rec_app preferences: the time of the last recommendation request and the
 * id of the last recommendation shown. It uses them to decide when to fetch and when to show. A
 * fetch is due only on Wi-Fi once interval has passed since the stored time. A popup is due only
 * when the target package is not installed and its id differs from the last one shown.
 */
package org.cyvirix.lib.reqdata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.cyvirix.lib.sysutillib.PreferencesUtil;

public class RecApplicationData {
	
	private Context context;
	private static String store_prfes = "rec_app";
	/**
	 * Two hours: 60*60*2*1000 = 7,200,000 ms.
	 */
	private long interval = 60*60*2*1000; 
	
	public RecApplicationData(Context context){
		this.context = context;
	}

	public boolean isNeedReqData(){
		// && stops at isWifi, so off Wi-Fi the time check does not run, including its first-run
		// write.
		return this.isWifi(context) && this.isFitTimeConditon(context);
	}
	
	public boolean isShouldPop(String recId,String scheme){
		return !isAvailable(scheme) && !isRecommended(recId);
	}

	public void isRecordHaveRequest(){
	      
	}  	
	    
    public void recordHaveRequestRec(){
    	Date now = new Date();
    	long now_time = now.getTime();
        PreferencesUtil.save(context, store_prfes, "last_time", String.valueOf(now_time));
    }
    
    public void recordHavePopRec(String rec_id){
    	PreferencesUtil.save(context, store_prfes, "last_appid", rec_id);
    }
	
    private boolean isWifi(Context mContext)
    {
    	 ConnectivityManager connectivityManager = (ConnectivityManager) mContext
              .getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
              if (activeNetInfo != null
                      && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
              {
              return true;
              }
              return false;
    }
    private boolean isFitTimeConditon(Context context){
    	String last_time = PreferencesUtil.get(context, store_prfes, "last_time");
    	boolean prefect = false;
    	// With no stored time, the current time is stored and false is returned, so the first
    	// request comes one interval after the first check on Wi-Fi.
    	if(last_time == null ){
    		this.recordHaveRequestRec();
    	}else{
	    	long l_lsttime = Long.parseLong(last_time);
	    	Date now = new Date();
	    	// Example: stored 10:00 and now 11:59 gives 7,140,000 ms, which is below 7,200,000, so
	    	// false; at 12:00 it becomes true.
	    	if((now.getTime()-l_lsttime) >= interval)	
	    		prefect = true;
	    	else
	    		prefect = false;
    	}
        return prefect; 
    }
    
    private boolean isRecommended(String recId){
    	String r_rec_id = PreferencesUtil.get(context, store_prfes, "last_appid");
    	boolean recommended = false;
    	// Only the single last shown id is remembered; a null recId with a stored id throws from
    	// compareTo.
    	if(r_rec_id != null && r_rec_id.compareTo(recId) == 0){
    		recommended = true;
    	}else{
    		recommended = false;
        }
    	return recommended;
    }
    
    /**
     * The scheme argument is matched against installed package names; null returns false without
     * querying.
     */
    public  boolean isAvailable(String scheme) {
        boolean result = false;
        if(scheme!=null){
        	PackageManager manager=context.getPackageManager();
        	List<PackageInfo> pinfo= manager.getInstalledPackages(0);/*取出所有已安装的应用程序*/
        	List<String> pName=new ArrayList<String>();/*用于保存所有已安装程序的包名*/
        	if(pinfo!=null){
        		for(int i=0;i<pinfo.size();i++){/*从pinfo中将包名字逐一取出，压入pName list中*/
        			pName.add(pinfo.get(i).packageName);
        		}
        	}
        	result=pName.contains(scheme);/*判断pName中是否有目标程序的包名，有TRUE，没有FALSE*/
        }
        return result;
    }

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}
    
}
