/*
 * The same background-request pattern as AsyncHttpRecRequest, but for a RecRequestItem_Dynamic
 * sent through HttpRecRequest_Dynamic. The request runs on a new thread. The result, or null, goes
 * to the listener on the thread whose Looper the Handler captured at construction.
 */
package org.cyvirix.lib.reqdata;

import android.os.Handler;

public class AsyncHttpRecRequest_Dynamic {
    /**
     * Created with the object, so construction must happen on a thread with a Looper; that thread
     * receives every callback.
     */
    final private Handler handler = new Handler();
    RecRequestItem_Dynamic _recItem;
    AsyncHttpRecDynamicTaskListener _listener;
    public AsyncHttpRecRequest_Dynamic(RecRequestItem_Dynamic recItem){
       _recItem = recItem;
       
    }
    
    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setAsyncHttpRecDynamicTaskListener(AsyncHttpRecDynamicTaskListener listener){
    	this._listener = listener;
    }
              
    public interface AsyncHttpRecDynamicTaskListener
    {
        public void onRequestDidFinishLoad(String result);
    }
              
    public void execute(){
        new Thread(new Runnable() {
              @Override
              public void run() {
                  try{
                      final String str = requestRecData();
                      handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(_listener != null){
                                   _listener.onRequestDidFinishLoad(str);
                                }
                            }
                      });
                  }
                  catch(Exception ex){
                      // on failure the listener gets null, on the main thread as on success
                      handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(_listener != null){
                                   _listener.onRequestDidFinishLoad(null);
                                }
                            }
                      });
                  }
              }
        }).start();
    }
              
    /**
     * HttpRecRequest_Dynamic catches its own network errors and returns null, so a null result can
     * also arrive through the success branch.
     */
    private String requestRecData()
    {
     HttpRecRequest_Dynamic recRequest = new HttpRecRequest_Dynamic();
     return recRequest.request(_recItem);
    }
}
