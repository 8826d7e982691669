package com.evratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.evratec.stubs.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerErrorTest {

	@After
	public void serverBack() throws Exception {
		Phone.startServer();
	}

	@Test
	public void screensThatRequestSayTheNetworkFailedAndStayUsable() throws Exception {
		Phone.startServer();
		StubServer.stop();
		Object[][] screens = { { MainActivity.class, null, null, R.id.btn_goJane },
				{ JaneActivity.class, "CATEGORY", 1, R.id.btn_tab_notice },
				{ ViewAcitvity.class, "category", "jane", R.id.btn_tab_notice },
				{ NoticeActivity.class, null, null, R.id.btn_tab_jane },
				{ ContentAcitivity.class, "num", "1", R.id.btn_tab_jane },
				{ CalendarActivity.class, null, null, R.id.btn_tab_notice },
				{ AnnivActivity.class, null, null, R.id.btn_tab_notice },
				{ WorshipActivity.class, null, null, R.id.btn_tab_notice } };
		AlertDialog before = null;
		for (Object[] screen : screens) {
			Class<? extends Activity> type = ((Class<?>) screen[0]).asSubclass(Activity.class);
			Intent intent = new Intent(Phone.app(), type);
			if (screen[1] instanceof String && screen[2] instanceof Integer)
				intent.putExtra((String) screen[1], (Integer) screen[2]);
			else if (screen[1] != null)
				intent.putExtra((String) screen[1], (String) screen[2]);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			AlertDialog last = before;
			Phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != last);

			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertNotSame(type.getSimpleName(), before, dialog);
			assertEquals("인터넷 환경이 불안정 합니다. 다시 시도해 주십시오.", shadowOf(dialog).getMessage().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			activity.findViewById((Integer) screen[3]).performClick();
			assertNotNull(type.getSimpleName(), Phone.nextStarted());
			before = dialog;
		}
	}
}
