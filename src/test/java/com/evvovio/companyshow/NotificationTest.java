/*
 * Builds the notification page on the loaded site, reads the notice texts from its list, and
 * drives a row's delete button through the confirmation dialog. Deletion is checked by building a
 * fresh page, so the removal has to outlast the page that made it.
 */
package com.evvovio.companyshow;

import static com.evvovio.companyshow.SiteSupport.texts;
import static com.evvovio.companyshow.SiteSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.evvovio.companyshow.ui.NotificationActivity;
import com.evvovio.csezjy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** 通知页: 列出通知, 确认后删除, 取消则保留 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private static final List<String> NOTICES = Arrays.asList("欢迎使用企业展示客户端", "新品发布会将于11月20日举行", "系统将于周末进行维护");

	@Rule
	public SiteSupport.Site site = new SiteSupport.Site();

	/* 像推送通知那样用显式intent打开通知页, 等列表加载完 */
	private Activity openNotices() {
		// An empty intent is enough, because Robolectric sets the component for the class being
		// built.
		Activity page = Robolectric.buildActivity(NotificationActivity.class, new Intent()).setup().get();
		ListView list = (ListView) page.findViewById(R.id.notification_list);
		waitFor(() -> list.getAdapter() != null);
		return page;
	}

	private List<String> notices(Activity page) {
		// Each row also shows a 删除 button label, so that text is dropped, leaving only the notices
		// in row order.
		return texts(page.findViewById(R.id.notification_list)).stream().filter(text -> !"删除".equals(text)).toList();
	}

	private void pressDelete(Activity page, int row, int button) {
		ListView list = (ListView) page.findViewById(R.id.notification_list);
		// getChildAt counts rows currently laid out, so row 1 is the second notice only while the
		// list is unscrolled.
		list.getChildAt(row).findViewById(R.id.notification_btn_delete).performClick();
		// Takes the dialog shown last, which is the one the delete click just opened.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
	}

	@Test
	public void listsTheNotices() {
		assertEquals(NOTICES, notices(openNotices()));
	}

	@Test
	public void confirmedDeleteRemovesTheNoticeAndReopensTheList() {
		Activity page = openNotices();
		pressDelete(page, 1, DialogInterface.BUTTON_NEGATIVE);// “确定”
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent reopen = shadowOf(page).getNextStartedActivity();
		assertEquals(NotificationActivity.class.getName(), reopen.getComponent().getClassName());

		assertEquals(Arrays.asList(NOTICES.get(0), NOTICES.get(2)), notices(openNotices()));
	}

	@Test
	public void cancelKeepsEveryNotice() {
		Activity page = openNotices();
		pressDelete(page, 1, DialogInterface.BUTTON_POSITIVE);// “取消”
		assertEquals(NOTICES, notices(openNotices()));
		// No restart after cancelling, unlike the confirmed delete, which reopens the page.
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
