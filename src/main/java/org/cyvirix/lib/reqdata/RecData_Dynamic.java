/*
 * When RecApplicationData says a request is due, it asks the recommendation server for apps
 * without blocking. On the reply it walks the list in order and opens RecommendAppActivity_Dynamic
 * for the first item that both RecommendAppRecord and RecApplicationData allow.
 */
package org.cyvirix.lib.reqdata;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.cyvirix.lib.recapp.RecommendAppActivity_Dynamic;
import org.cyvirix.lib.recapp.RecommendAppItem_Dynamic;
import org.cyvirix.lib.recapp.RecommendAppRecord;
import org.json.JSONObject;

/**
 * 到时间就向推荐服务器请求推荐的应用，选出一个弹出推荐界面
 */
public class RecData_Dynamic {

	public static void loadRecData(String appName, final Activity activity) {
		final RecApplicationData recData = new RecApplicationData(activity);
		if (!recData.isNeedReqData()) {
			return;
		}
		// Recorded before the request runs, so a failed or empty reply still counts as a request
		// made.
		recData.recordHaveRequestRec();
		AsyncHttpRecRequest_Dynamic request = new AsyncHttpRecRequest_Dynamic(new RecRequestItem_Dynamic(activity, appName));
		request.setAsyncHttpRecDynamicTaskListener(new AsyncHttpRecRequest_Dynamic.AsyncHttpRecDynamicTaskListener() {

			@Override
			public void onRequestDidFinishLoad(String result) {
				// A null result or a finishing activity ends the callback with nothing shown.
				if (result == null || activity.isFinishing()) {
					return;
				}
				// Any exception, JSON parse errors included, is swallowed, and then nothing is
				// shown.
				try {
					List<RecommendAppItem_Dynamic> list = RecommendAppItem_Dynamic.fromJson(new JSONObject(result));
					for (int i = 0; list != null && i < list.size(); i++) {
						RecommendAppItem_Dynamic item = list.get(i);
						// Called for every item visited, including items that are then skipped, up
						// to and including the one shown.
						RecommendAppRecord.setRecommendId(activity, item.getIdFlag());
						if (RecommendAppRecord.shoudRecommend(activity, item.getIdFlag(), item.getBeRecAppPackageName())
								&& recData.isShouldPop(item.getIdFlag(), item.getBeRecAppPackageName())) {
							recData.recordHavePopRec(item.getIdFlag());
							Intent intent = new Intent(activity, RecommendAppActivity_Dynamic.class);
							// The activity gets the whole response and the chosen index as a
							// string, e.g. "2" for the third item.
							intent.putExtra("popItemJson", result);
							intent.putExtra("popIndex", String.valueOf(i));
							activity.startActivity(intent);
							// Stops after the first item shown, so at most one activity opens per
							// reply.
							return;
						}
					}
				} catch (Exception e) {
				}
			}
		});
		request.execute();
	}
}
