/*
 * Drives TipBindDialog inside a Robolectric activity. Each dialog is shown, one of its two buttons
 * is clicked by view id, and the test then checks two things: the dialog no longer shows, and the
 * shared callback recorded that button.
 */
package com.brameria.intelligentCommunity.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.brameria.intelligentCommunity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The confirmation dialog closes itself and tells which button was pressed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {

	@Test
	public void eachButtonClosesTheDialogAndReportsItself() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Both dialogs share this one list, so its order shows which callback each click reached:
		// sure from the first dialog, then cancel from the second.
		final List<String> answers = new ArrayList<String>();
		TipBindDialog.HintCallback callback = new TipBindDialog.HintCallback() {
			@Override
			public void sure() {
				answers.add("sure");
			}

			@Override
			public void cancel() {
				answers.add("cancel");
			}
		};
		TipBindDialog dialog = new TipBindDialog(activity, "确定解绑该银行卡吗？", callback);
		dialog.show();
		dialog.findViewById(R.id.widget_tip_dialog_sure).performClick();
		assertFalse(dialog.isShowing());

		TipBindDialog second = new TipBindDialog(activity, "删除地址？", callback);
		second.show();
		second.findViewById(R.id.widget_tip_dialog_cancel).performClick();
		assertFalse(second.isShowing());
		// ArrayList.toString joins items with ", " inside brackets, so exactly one sure followed
		// by one cancel gives this text.
		assertEquals("[sure, cancel]", answers.toString());
	}
}
