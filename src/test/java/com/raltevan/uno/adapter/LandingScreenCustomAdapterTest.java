/*
 * Checks that LandingScreenCustomAdapter draws each service tile. For every name in
 * payment_option_list, plus the all_services string, it builds a one-tile list marked selected. It
 * then asks the adapter for that cell and checks the cell's label and that the adapter's
 * serviceImage field was set. A final recharge tile left unselected must give a blank label and no
 * drawable, so the selected flag alone decides whether a cell is filled.
 */
package com.raltevan.uno.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.ShortListVo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LandingScreenCustomAdapterTest {

	/**
	 * Builds one ShortListVo from a name and the selected flag that getView checks before filling
	 * the cell.
	 */
	private static ShortListVo tile(String name, boolean selected) {
		ShortListVo vo = new ShortListVo();
		vo.setName(name);
		vo.setIsSelected(selected);
		return vo;
	}

	@Test
	public void everyServiceTileGetsItsLabelAndIconAndUnchosenTilesStayBlank() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<String> names = new ArrayList<String>();
		for (String name : activity.getResources().getStringArray(R.array.payment_option_list)) {
			names.add(name);
		}
		// The all_services string is added so the catch-all tile is checked along with the array's
		// entries.
		names.add(activity.getString(R.string.all_services));
		for (String name : names) {
			ArrayList<ShortListVo> tiles = new ArrayList<ShortListVo>();
			tiles.add(tile(name, true));
			LandingScreenCustomAdapter adapter = new LandingScreenCustomAdapter(activity, R.layout.custom_gridview_circle, tiles);
			// A null convertView makes the adapter inflate a new cell each time, and the
			// FrameLayout serves as its parent.
			android.view.View cell = adapter.getView(0, null, new FrameLayout(activity));
			assertEquals(name, ((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
			// The service name is the assertion message, so a failure names the tile that got no
			// icon.
			assertNotNull(name, adapter.serviceImage);
		}

		ArrayList<ShortListVo> tiles = new ArrayList<ShortListVo>();
		tiles.add(tile(activity.getString(R.string.recharge), false));
		LandingScreenCustomAdapter adapter = new LandingScreenCustomAdapter(activity, R.layout.custom_gridview_circle, tiles);
		android.view.View cell = adapter.getView(0, null, new FrameLayout(activity));
		// Same name source and layout as above; only the unselected flag differs, and it leaves
		// the label empty.
		assertEquals("", ((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
		assertNull(((ImageView) cell.findViewById(R.id.grid_image)).getDrawable());
	}
}
