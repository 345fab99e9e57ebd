/*
 * Decides when to show a like or rate dialog by counting calls in a persisted "keyusecount" value
 * and reading boolean flags stored through StoreUtil under the "rate" group. The active methods
 * increment the count on each call and stay silent until it reaches keyLimit. After that, they
 * pick a RateDialog mode from the liked, notLiked, rated and latered flags and show it. The like,
 * notLike, rate, feedback and later methods record the user's answer, and rate, feedback and later
 * also cancel the dialog held in the shared static field. Each Already reader saves "false" when
 * its flag is missing.
 */
package org.cyvirix.lib.rate;

import android.content.Context;

import org.cyvirix.lib.feedback.Feedback;
import org.cyvirix.lib.otherapp.OtherApp;
import org.cyvirix.lib.rate.dialog.RateDialog;
import org.cyvirix.lib.store.StoreUtil;

public class RateAgent {

    private static RateDialog rateDialog;
    /**
     * Number of counted calls needed before any dialog can appear. With the default of 2, the
     * first call always returns false and the second call is the earliest that can show a dialog.
     */
    private static int keyLimit=2;
    public static void setLimit(int limit){
        keyLimit = limit;
    }

    public static void showDialog(Context mContext,Feedback feedbackMethod){
        rateDialog = new RateDialog(mContext, RateDialog.Mode.Like, feedbackMethod);
        rateDialog.show();
    }
    
    /**
     * Variant in which the rate dialog waits three extra calls. With keyLimit 2, a user who
     * already liked first sees the rate dialog on the fifth call, provided neither rated nor
     * latered is set.
     */
    public static boolean active2(Context mContext,Feedback feedbackMethod){
    	boolean show = false;
        String value = StoreUtil.get(mContext,"rate","keyusecount");
        if(value ==null){
            value = "0";
        }
        int intValue = 0;
        // If the stored value is not a number, the count stays at 0, so this call is counted as 1.
        try{
            intValue = Integer.valueOf(value);
        }catch (Exception e){
            //not a number,may it is null...
        }
        intValue ++;
        // The count is saved before the threshold check, so every call advances it even when no
        // dialog is shown.
        StoreUtil.save(mContext, "rate", "keyusecount", String.valueOf(intValue));

        if(intValue < keyLimit){
            return show;
        }
        
        // A stored notLiked answer suppresses every dialog, whatever the count is.
        boolean notLikeAlready = notLikeAlready(mContext);
        if (notLikeAlready) {
            rateDialog = null;
        } else {
			
			rateDialog = null;

            boolean likeAlready = likeAlready(mContext);
            if (!likeAlready) {
                rateDialog = new RateDialog(mContext, RateDialog.Mode.Like, feedbackMethod);
                rateDialog.setIsLikeRateShowSameTime(false);
            } else {
                boolean rateAlready = rateAlready(mContext);
                boolean lateredAlready = lateredAlready(mContext);
                if (rateAlready || lateredAlready) {
                    rateDialog = null;
                } else {
                    if (intValue >= keyLimit+3) {
                    	rateDialog = new RateDialog(mContext, RateDialog.Mode.Rate, feedbackMethod);
                        rateDialog.setIsLikeRateShowSameTime(false);
                    }
                }
            }

            if (rateDialog != null) {
                rateDialog.show();
                show = true;
            }
        }
        return show;
    }
    
    /**
     * Unlike active2, a user who liked but has not rated gets the rate dialog as soon as the
     * threshold is reached, unless latered is set.
     */
    public static boolean active(Context mContext,Feedback feedbackMethod){
        boolean show = false;
        String value = StoreUtil.get(mContext,"rate","keyusecount");
        if(value ==null){
            value = "0";
        }
        int intValue = 0;
        try{
            intValue = Integer.valueOf(value);
        }catch (Exception e){
            //not a number,may it is null...
        }
        intValue ++;
        StoreUtil.save(mContext,"rate","keyusecount",String.valueOf(intValue));

        if(intValue < keyLimit){
            return show;
        }
        boolean notLikeAlready = notLikeAlready(mContext);
        if(notLikeAlready){
            rateDialog = null;
        }else{

            boolean likeAlready = likeAlready(mContext);
            if(!likeAlready){
                rateDialog = new RateDialog(mContext, RateDialog.Mode.Like, feedbackMethod);
            }else{
                boolean rateAlready = rateAlready(mContext);
                if(!rateAlready){
                    if(intValue >= keyLimit){
                        rateDialog = new RateDialog(mContext,RateDialog.Mode.Rate, feedbackMethod);
                    }

                    // This latered check assigns rateDialog in both of its branches, so it settles
                    // which dialog is shown here.
                    boolean lateredAlready = lateredAlready(mContext);
                    if(!lateredAlready){
                        rateDialog = new RateDialog(mContext,RateDialog.Mode.Rate, feedbackMethod);
                    }else{
                        rateDialog = null;
                    }
                }else{
                    rateDialog = null;
                }
            }

            if(rateDialog != null){
                rateDialog.show();
                show = true;
            }
        }
        return show;
    }



    /**
     * The shared field is cleared even when it was already null, so the next active call starts
     * with no dialog.
     */
    public static void cancelRateDialog(){
        if(rateDialog != null){
            rateDialog.cancel();
        }
        rateDialog = null;
    }

    /**
     * Reading a missing flag also persists "false", so the key exists afterwards. Boolean.valueOf
     * returns true only for "true", ignoring case.
     */
    public static boolean likeAlready(Context mContext){
        String value = StoreUtil.get(mContext,"rate","liked");
        if(value ==null){
            value = "false";
            StoreUtil.save(mContext, "rate", "liked", "false");
        }
        return Boolean.valueOf(value);
    }

    public static void like(Context mContext){
        StoreUtil.save(mContext,"rate","liked","true");
    }

    public static boolean notLikeAlready(Context mContext){
        String value = StoreUtil.get(mContext,"rate","notLiked");
        if(value ==null){
            value = "false";
            StoreUtil.save(mContext,"rate","notLiked","false");
        }
        return Boolean.valueOf(value);
    }

    public static void notLike(Context mContext){
        StoreUtil.save(mContext,"rate","notLiked","true");
    }

    public static boolean rateAlready(Context mContext){
        String value = StoreUtil.get(mContext,"rate","rated");
        if(value ==null){
            value = "false";
            StoreUtil.save(mContext,"rate","rated","false");
        }
        return Boolean.valueOf(value);
    }

    /**
     * Marks the app as rated before opening the store listing, so later active calls skip the rate
     * dialog.
     */
    public static void rate(Context mContext){
        StoreUtil.save(mContext,"rate","rated","true");
        //first go to store
        OtherApp.openInMarket(mContext, mContext.getPackageName());
        //second cancel this dialog
        cancelRateDialog();
    }

    public static boolean feedbackAlready(Context mContext){
        String value = StoreUtil.get(mContext,"rate","feedbacked");
        if(value ==null){
            value = "false";
            StoreUtil.save(mContext,"rate","feedbacked","false");
        }
        return Boolean.valueOf(value);
    }

    /**
     * feedbackMethod must not be null. The feedbacked flag is saved before startFeedback runs, and
     * neither active method reads that flag.
     */
    public static void feedback(Context mContext, Feedback feedbackMethod){
        StoreUtil.save(mContext,"rate","feedbacked","true");
        feedbackMethod.startFeedback();
        cancelRateDialog();
    }

    public static boolean lateredAlready(Context mContext){
        String value = StoreUtil.get(mContext,"rate","latered");
        if(value ==null){
            value = "false";
            StoreUtil.save(mContext,"rate","latered","false");
        }
        return Boolean.valueOf(value);
    }

    /**
     * Setting latered stops both active methods from showing the rate dialog until notLater resets
     * it. The like dialog still depends only on the liked and notLiked flags.
     */
    public static void later(Context mContext){
        StoreUtil.save(mContext,"rate","latered","true");
        cancelRateDialog();
    }



    /**
     * Resets latered without touching the current dialog, so the rate dialog can appear again on
     * the next qualifying active call.
     */
    public static void notLater(Context mContext){
        StoreUtil.save(mContext,"rate","latered","false");
    }

}
