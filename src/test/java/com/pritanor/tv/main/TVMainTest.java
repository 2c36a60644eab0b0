package com.pritanor.tv.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TVMainTest {

	@Test
	public void listsSavedRouters() {
		RouterSaver.insertRouter(RuntimeEnvironment.getApplication(), "admin", "secret",
				"http://nas.test", "8080", "书房", R.drawable.icon_router_nw765);
		RouterSaver.insertRouter(RuntimeEnvironment.getApplication(), null, null,
				"http://disk.test", "80", null, 0);

		TVMain activity = Robolectric.buildActivity(TVMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = activity.findViewById(R.id.view_listView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("书房", title(list, 0));
		assertEquals("@disk.test", title(list, 1));
	}

	private static String title(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.item_Title)).getText().toString();
	}
}
