/*
 * Runs an HttpRecRequest for one RecRequestItem on a new background thread. It hands the response
 * text back, through a Handler, on the thread that created this object. The listener receives the
 * body text, or null when nothing came back.
 */
package org.cyvirix.lib.reqdata;

import android.os.Handler;

public class AsyncHttpRecRequest {
    /**
     * Handler() binds to the Looper of the constructing thread, so the object must be built on a
     * thread that has one, such as the main thread.
     */
    final private Handler handler = new Handler();
    RecRequestItem _recItem;
    AsyncHttpRecTaskListener _listener;
    public AsyncHttpRecRequest(RecRequestItem recItem){
       _recItem = recItem;
       
    }
    
    public void setAsyncHttpRecTaskListener(AsyncHttpRecTaskListener listener){
    	this._listener = listener;
    }
              
    public interface AsyncHttpRecTaskListener
    {
        public void onRequestDidFinishLoad(String result);
    }
              
    /**
     * Each call starts its own thread and its own request. The listener is read when the result is
     * posted, so it can be set after execute as long as it is set before that post runs.
     */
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
              
    private String requestRecData()
    {
     HttpRecRequest recRequest = new HttpRecRequest();
     return recRequest.request(_recItem);
    }

}
