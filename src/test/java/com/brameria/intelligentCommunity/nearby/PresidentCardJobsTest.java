package com.brameria.intelligentCommunity.nearby;

import static com.brameria.intelligentCommunity.StartSteps.assertCameraGetsTheAppsOwnAddress;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.activity.SelectPictureActivity;
import com.brameria.intelligentCommunity.circle.bean.CircleType;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.mine.MineSteps;
import com.brameria.intelligentCommunity.nearby.activity.AddNoteActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentIntroduceActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentPhoneActivity;
import com.brameria.intelligentCommunity.nearby.activity.UserPresidentActivity;
import com.brameria.intelligentCommunity.nearby.bean.Notepaperlist;
import com.brameria.intelligentCommunity.nearby.fragment.PresidentFragment;
import com.brameria.intelligentCommunity.widget.HorizontialListView;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The community president's card against the stand-in server: a resident of
 * 阳光花园 opens it from the circle tab's "社长" type and likes it; the president (13800000004)
 * opens it from the workbench, adds and deletes notes, and changes the card's introduction and
 * phone, which the resident's card then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PresidentCardJobsTest {

    private static final String PRESIDENT = "13800000004";

    private final NearbySteps steps = new NearbySteps();

    @BeforeClass
    public static void server() {
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        freshState();
    }

    /** The resident taps the circle tab's "社长" type; returns the card it opens. */
    private UserPresidentActivity residentOpensCard() {
        MainActivtiy main = steps.loginToMain();
        click(main, R.id.tv_circle);
        final HorizontialListView[] strip = new HorizontialListView[1];
        assertTrue(waitUntil(() -> {
            try {
                strip[0] = (HorizontialListView) homeView(main, R.id.hlv_type);
            } catch (AssertionError notYet) {
                return false;
            }
            return strip[0].getAdapter() != null && strip[0].getAdapter().getCount() > 1;
        }));
        HorizontialListView types = strip[0];
        int chief = -1;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if ("-2".equals(((CircleType) types.getAdapter().getItem(i)).id)) {
                chief = i;
            }
        }
        types.performItemClick(null, chief, chief);
        UserPresidentActivity card = steps.open(UserPresidentActivity.class, steps.waitForStart(UserPresidentActivity.class));
        assertTrue(waitUntil(() -> "阳光花园-赵社长".equals(text(header(card), R.id.tv_name))));
        return card;
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.xlistview);
    }

    /** The screen's own list header (XListView puts its pull-to-refresh header before it). */
    private static View header(Activity activity) {
        ListView list = list(activity);
        int last = list.getHeaderViewsCount() - 1;
        return list.getAdapter().getView(last, null, list);
    }

    /** The row of the note at the index (below the list's header). */
    private static View row(Activity activity, int index) {
        ListView list = list(activity);
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static List<String> notes(Activity activity) {
        List<String> out = new ArrayList<>();
        for (Object item : items(list(activity))) {
            out.add(((Notepaperlist) item).note);
        }
        return out;
    }

    private PresidentActivity presidentOpensCard() {
        MainActivtiy main = steps.loginToMain(PRESIDENT);
        click(main, R.id.tv_tab_president);
        View bench = MineSteps.shown(main, PresidentFragment.class).getView();
        PresidentActivity card = steps.clickAndOpen(bench.findViewById(R.id.bt_shezhangmingpian), PresidentActivity.class);
        assertTrue(waitUntil(() -> notes(card).size() == 3));
        return card;
    }

    /** A resident sees the card with its notes, newest first, and likes it; a second like takes it back. */
    @Test
    public void residentSeesTheCardAndLikesIt() {
        UserPresidentActivity card = residentOpensCard();
        View header = header(card);
        assertEquals("阳光花园社长", text(header, R.id.tv_introduce));
        assertTrue(waitUntil(() -> notes(card).size() == 3));
        assertEquals(Arrays.asList("团购的大米明天到货", "快递可以放我这里代收，晚上八点前来取", "本周六上午小区广场有义诊，欢迎参加"),
                notes(card));
        // a resident (type 1) gets no delete icon on a note
        assertEquals(View.GONE, row(card, 0).findViewById(R.id.iv_delete).getVisibility());

        // one earlier like, by another neighbour
        assertEquals("1", text(header, R.id.tv_num));
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_click_kong).getVisibility());
        header.findViewById(R.id.tv_click).performClick();
        assertTrue(waitUntil(() -> "2".equals(text(header, R.id.tv_num))));
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_click_shi).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.iv_click_kong).getVisibility());

        header.findViewById(R.id.iv_click_shi).performClick();
        assertTrue(waitUntil(() -> "1".equals(text(header, R.id.tv_num))));
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_click_kong).getVisibility());
    }

    /**
     * A card shared from a village without a president (西溪苑): the server's word is shown, and
     * call, message and like taps, with no card to act on, leave the screen as it is.
     */
    @Test
    public void sharedCardOfVillageWithoutPresident() {
        steps.loginToMain();
        UserPresidentActivity card = steps.open(UserPresidentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserPresidentActivity.class)
                        .putExtra("fromFlag", 2).putExtra("vid1", 2));
        assertTrue(toastShown("本小区暂无社长"));
        card.findViewById(R.id.ll_call).performClick();
        card.findViewById(R.id.ll_send_message).performClick();
        header(card).findViewById(R.id.tv_click).performClick();
        idle();
        assertFalse(card.isFinishing());
    }

    /** The president adds a note (an empty one is refused on the phone) and deletes another. */
    @Test
    public void presidentAddsAndDeletesNotes() {
        PresidentActivity card = presidentOpensCard();
        assertEquals("1赞", text(header(card), R.id.tv_zanshu));

        header(card).findViewById(R.id.rl_bianqian).performClick();
        Intent addIntent = steps.waitForStart(AddNoteActivity.class);
        AddNoteActivity add = steps.open(AddNoteActivity.class, addIntent);
        click(add, R.id.tv_submit);
        assertTrue(toastShown("内容不能为空！"));
        assertFalse(add.isFinishing());
        setText(add, R.id.send_content, "  下周一停水，请提前储水  ");
        click(add, R.id.tv_submit);
        assertTrue(waitUntil(add::isFinishing));
        assertTrue(toastShown("发布成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // the result reloads the notes: the new one comes first
        shadowOf(card).receiveResult(addIntent, Activity.RESULT_OK, null);
        assertTrue(waitUntil(() -> notes(card).size() == 4));
        assertEquals("下周一停水，请提前储水", notes(card).get(0));

        // the president may delete a note, after a question
        View delete = row(card, 3).findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        Dialog ask = showingDialog();
        assertNotNull(ask);
        ask.findViewById(R.id.sure).performClick();
        assertTrue(waitUntil(() -> notes(card).size() == 3));
        assertFalse(notes(card).contains("本周六上午小区广场有义诊，欢迎参加"));

        // the server forgot it too: the card opened again lists the same three
        PresidentActivity again = steps.open(PresidentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PresidentActivity.class));
        assertTrue(waitUntil(() -> notes(again).size() == 3));
        assertEquals(notes(card), notes(again));
    }

    /** The photo picker of a new note: its camera tile hands the camera a content:// address of the app's own provider. */
    @Test
    public void theNotesPhotoPickerCameraGetsAnAddressOfTheAppsOwnProvider() {
        PresidentActivity card = presidentOpensCard();
        header(card).findViewById(R.id.rl_bianqian).performClick();
        AddNoteActivity add = steps.open(AddNoteActivity.class, steps.waitForStart(AddNoteActivity.class));
        GridView photos = add.findViewById(R.id.send_photos);
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.item_icon).performClick();
        SelectPictureActivity picker = steps.open(SelectPictureActivity.class, steps.waitForStart(SelectPictureActivity.class));
        GridView tiles = picker.findViewById(R.id.photo_list);
        assertTrue(waitUntil(() -> tiles.getAdapter().getCount() == 1));
        tiles.getAdapter().getView(0, null, tiles).performClick();
        assertCameraGetsTheAppsOwnAddress(shadowOf(picker).getNextStartedActivityForResult().intent);
    }

    /**
     * The president changes the introduction and the phone (a phone of the wrong length is
     * refused on the phone); the resident's card then shows the new words and calls the new number.
     */
    @Test
    public void presidentChangesIntroAndPhoneResidentSeesThem() {
        presidentOpensCard();
        // nothing in the app starts these two screens; they take the card's id and current values
        Intent introIntent = new Intent(RuntimeEnvironment.getApplication(), PresidentIntroduceActivity.class)
                .putExtra("id", "4").putExtra("content", "阳光花园社长");
        PresidentIntroduceActivity intro = steps.open(PresidentIntroduceActivity.class, introIntent);
        setText(intro, R.id.et_fankuineirong, "有事随时找我，24小时在线");
        click(intro, R.id.tv_tijiao);
        assertTrue(toastShown("已提交"));
        assertTrue(waitUntil(intro::isFinishing));

        Intent phoneIntent = new Intent(RuntimeEnvironment.getApplication(), PresidentPhoneActivity.class)
                .putExtra("id", "4").putExtra("mobile", "13800000004");
        PresidentPhoneActivity phone = steps.open(PresidentPhoneActivity.class, phoneIntent);
        setText(phone, R.id.et_phone, "1390000");
        click(phone, R.id.tv_tijiao);
        assertTrue(toastShown("电话号码不合理！"));
        assertFalse(phone.isFinishing());
        setText(phone, R.id.et_phone, "13900000004");
        click(phone, R.id.tv_tijiao);
        assertTrue(toastShown("已提交"));
        assertTrue(waitUntil(phone::isFinishing));

        UserPresidentActivity card = residentOpensCard();
        assertEquals("有事随时找我，24小时在线", text(header(card), R.id.tv_introduce));
        card.findViewById(R.id.ll_call).performClick();
        final Intent[] dial = new Intent[1];
        assertTrue(waitUntil(() -> {
            Intent i = steps.nextStarted();
            if (i != null && Intent.ACTION_DIAL.equals(i.getAction())) {
                dial[0] = i;
            }
            return dial[0] != null;
        }));
        assertEquals("tel:13900000004", dial[0].getDataString());
    }
}
