package org.obvivex.lib.recommend.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miribex.instaface.TestSupport;

import org.cyvirix.lib.sysoperation.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardRecommendTest {

	@Test
	public void cardsListTheMakersAppsNotInstalledFirstAndOpenTheChosenOne() {
		TestSupport.install("com.miribex.lidow");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardRecommendActivity.class)
				.putExtra("topcolor", String.valueOf(Color.RED)).putExtra("textcolor", String.valueOf(Color.BLUE));
		CardRecommendActivity cards = Robolectric.buildActivity(CardRecommendActivity.class, intent).setup().get();
		assertEquals(Color.RED, ((ColorDrawable) cards.findViewById(R.id.my_top).getBackground()).getColor());
		assertEquals(Color.BLUE, ((TextView) cards.findViewById(R.id.top_title_id)).getCurrentTextColor());

		ListView list = (ListView) cards.findViewById(R.id.recommendListView);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("BlendPic Pro", ((TextView) first.findViewById(R.id.appName)).getText().toString());
		Bitmap icon = ((BitmapDrawable) ((ImageView) first.findViewById(R.id.img_icon)).getDrawable()).getBitmap();
		View again = list.getAdapter().getView(0, null, list); // bound again as the list scrolls back
		assertSame(icon, ((BitmapDrawable) ((ImageView) again.findViewById(R.id.img_icon)).getDrawable()).getBitmap());
		first.findViewById(R.id.txt_install).performClick();
		assertEquals("market://details?id=com.miribex.blendpicpro", shadowOf(cards).getNextStartedActivity().getDataString());

		View installed = list.getAdapter().getView(2, null, list);
		assertEquals(cards.getString(R.string.recommend_open), ((TextView) installed.findViewById(R.id.txt_install)).getText());
		installed.findViewById(R.id.txt_install).performClick();
		assertEquals("com.miribex.lidow.activity.HomeActivity", shadowOf(cards).getNextStartedActivity().getComponent().getClassName());

		cards.findViewById(R.id.backImg).performClick();
		assertEquals(true, cards.isFinishing());
	}
}
