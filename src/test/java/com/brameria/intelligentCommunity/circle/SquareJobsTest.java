/*
 * Drives the square tab's service, government-affairs and help-team screens under Robolectric as
 * the seed resident. Each test logs in through CommunitySteps, opens screens by tapping grid
 * cells, list rows and buttons, and waits for the server-fed adapters before checking items. Some
 * screens are opened straight from hand-built intents with extras such as "type", "state" or
 * "level_two_id", to reach cases the seed data has no tap path to. Results that other activities
 * would return (picked photos, chosen categories) are handed back with receiveResult. The
 * help-team test also reads the uploaded photo back from the server over HTTP.
 */
package com.brameria.intelligentCommunity.circle;

import static com.brameria.intelligentCommunity.circle.CommunitySteps.RESIDENT;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.click;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.idle;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.items;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.row;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.setText;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.shownTab;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.text;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.toastShown;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.adapter.PhotoBean;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.mine.activity.ApplicationSettledDownActivity;
import com.brameria.intelligentCommunity.mine.activity.ApplyInNeighborhoodActivity;
import com.brameria.intelligentCommunity.mine.activity.HelpMissionInformationActivity;
import com.brameria.intelligentCommunity.nearby.activity.AffairFeedBackActivity;
import com.brameria.intelligentCommunity.nearby.activity.AffairWebActivity;
import com.brameria.intelligentCommunity.nearby.activity.AffairsListActivity;
import com.brameria.intelligentCommunity.nearby.activity.CommunityAffairActivity;
import com.brameria.intelligentCommunity.nearby.bean.AffairsUrl;
import com.brameria.intelligentCommunity.square.activity.BottledWaterActivity;
import com.brameria.intelligentCommunity.square.activity.ChosseCategoryActivity;
import com.brameria.intelligentCommunity.square.activity.MoreServiceActivity;
import com.brameria.intelligentCommunity.square.bean.SquareBean;
import com.brameria.intelligentCommunity.square.bean.SquareService;
import com.brameria.intelligentCommunity.square.fragment.SquareFragment;
import com.brameria.standin.server.StandinServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The square jobs from the older start: its services and their providers with likes (row 45),
 * the community government affairs with feedback (row 46), joining the neighbour-help team with
 * ID photos (row 42).
 */
@RunWith(RobolectricTestRunner.class)
public class SquareJobsTest extends CommunityTest {

    /**
     * Taps the square tab, idles so the fragment switch commits, and returns the visible tab page
     * as a SquareFragment.
     */
    private SquareFragment openSquare(MainActivtiy main) {
        click(main, R.id.tv_tab_square);
        idle();
        return (SquareFragment) shownTab(main);
    }

    @Test
    public void residentFindsAWaterDeliveryThroughTheSquareAndLikesIt() {
        // Log in first so the square's requests go out as the resident.
        MainActivtiy main = steps.login(RESIDENT);
        SquareFragment square = openSquare(main);
        GridView head = square.getView().findViewById(R.id.gv_head);
        // The head grid has its four cells without any wait, unlike the foot grid below.
        assertEquals(4, head.getAdapter().getCount());

        // the tab loads the service grid: 23 kinds and a "more" cell
        GridView foot = square.getView().findViewById(R.id.gv_foot);
        // The service grid's adapter is only set once its reply arrives.
        assertTrue(waitUntil(() -> foot.getAdapter() != null));
        // 24 cells: 23 kinds plus the trailing more cell at position 23.
        assertEquals(24, foot.getAdapter().getCount());
        // Layout is needed so getChildAt(23) returns a cell; the 20000-pixel layout height leaves
        // room for all 24.
        CommunitySteps.layout(main);
        assertEquals("更多", text(foot.getChildAt(23), R.id.tv_name));

        // The view, position and id all point at the more cell at 23.
        foot.performItemClick(foot.getChildAt(23), 23, 23);
        MoreServiceActivity more = steps.open(MoreServiceActivity.class, steps.waitForStart(MoreServiceActivity.class));
        GridView all = more.findViewById(R.id.gv);
        assertTrue(waitUntil(() -> all.getAdapter() != null));
        // 25 kinds and 3 blanks that fill the last row; a blank cannot be chosen
        assertEquals(28, all.getAdapter().getCount());
        // Positions 25 to 27 are the blanks; the adapter reports them as disabled, so taps on them
        // are ignored.
        assertFalse(all.getAdapter().isEnabled(27));
        assertEquals("送水", ((SquareBean) all.getAdapter().getItem(0)).name);

        // Position 0 is the water kind; its intent carries type 1.
        all.performItemClick(null, 0, 0);
        Intent water = steps.waitForStart(BottledWaterActivity.class);
        assertEquals(1, water.getIntExtra("type", 0));
        BottledWaterActivity providers = steps.open(BottledWaterActivity.class, water);
        ListView list = providers.findViewById(R.id.xlistview);
        // Only this village's two providers arrive; another village's water provider is left out.
        assertTrue(waitUntil(() -> items(list).size() == 2));
        // the village's water providers, nearest first; another village's is not among them
        SquareService near = (SquareService) items(list).get(0);
        SquareService far = (SquareService) items(list).get(1);
        assertEquals("农夫桶装水", near.name);
        assertEquals("娃哈哈水站", far.name);
        // The nearer provider already has one like; the farther one is not liked by this resident
        // (flag 0).
        assertEquals(1, near.count);
        assertEquals(0, far.flag);
        assertEquals("送水上门，30分钟到", text(row(providers, list, 0), R.id.tv_introduce));

        // liking reloads the list with the new count
        click(row(providers, list, 1), R.id.iv_like);
        // A like reloads the list, so the wait is on the reloaded item's flag; its count then
        // reads 1.
        assertTrue(waitUntil(() -> ((SquareService) items(list).get(1)).flag == 1));
        assertEquals(1, ((SquareService) items(list).get(1)).count);
        // a second tap takes it back
        click(row(providers, list, 1), R.id.iv_like);
        // Tapping again unlikes it: flag and count both return to 0.
        assertTrue(waitUntil(() -> ((SquareService) items(list).get(1)).flag == 0));
        assertEquals(0, ((SquareService) items(list).get(1)).count);
    }

    /**
     * A provider kind with no providers hides the list and shows the empty picture.
     */
    @Test
    public void aKindWithoutProvidersShowsTheEmptyPicture() {
        steps.login(RESIDENT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BottledWaterActivity.class);
        // Type 3 is set by hand along with a name extra, because the test opens this screen
        // straight from an intent.
        intent.putExtra("type", 3);
        intent.putExtra("name", "快递");
        BottledWaterActivity providers = steps.open(BottledWaterActivity.class, intent);
        View list = providers.findViewById(R.id.xlistview);
        // The list goes GONE once the empty reply arrives, and iv_none is then visible.
        assertTrue(waitUntil(() -> list.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, providers.findViewById(R.id.iv_none).getVisibility());
    }

    /**
     * A resident opens the marriage group of affairs, reads an affair's web page and sends
     * feedback on it.
     */
    @Test
    public void residentReadsAnAffairAndSendsFeedback() {
        MainActivtiy main = steps.login(RESIDENT);
        SquareFragment square = openSquare(main);
        GridView head = square.getView().findViewById(R.id.gv_head);
        // Head cell 1 opens the community affairs screen.
        head.performItemClick(null, 1, 1);
        CommunityAffairActivity affairs = steps.open(CommunityAffairActivity.class,
                steps.waitForStart(CommunityAffairActivity.class));

        // iv_hunyin opens the affairs list of the marriage group.
        AffairsListActivity marriage = steps.clickAndOpen(affairs.findViewById(R.id.iv_hunyin), AffairsListActivity.class);
        ListView list = marriage.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(list).size() == 2));
        assertEquals("结婚登记", ((AffairsUrl) items(list).get(0)).name);
        // With items present, the empty picture stays hidden.
        assertEquals(View.GONE, marriage.findViewById(R.id.iv_none).getVisibility());

        // a row opens its page, whose feedback button carries the affair
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // A row tap starts AffairWebActivity with the affair's title and link.
        Intent page = steps.waitForStart(AffairWebActivity.class);
        assertEquals("结婚登记", page.getStringExtra("title"));
        // Only the link's ending is checked, since its start is the server's address.
        assertTrue(page.getStringExtra("link").endsWith("h5/affairs/1.html"));
        AffairWebActivity web = steps.open(AffairWebActivity.class, page);
        // The web view loads exactly the link from the intent.
        assertEquals(page.getStringExtra("link"),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // right_arrow opens the feedback screen for this affair.
        AffairFeedBackActivity feedback = steps.clickAndOpen(web.findViewById(R.id.right_arrow), AffairFeedBackActivity.class);
        setText(feedback, R.id.et_fankuineirong, "需要带哪些材料？");
        click(feedback, R.id.tv_tijiao);
        assertTrue(toastShown("提交成功"));
        // The feedback screen closes after a successful submit.
        assertTrue(waitUntil(feedback::isFinishing));
    }

    /**
     * An affairs group with no entries shows the empty picture, and feedback on an unknown affair
     * id is refused while the screen stays open.
     */
    @Test
    public void aGroupWithoutAffairsShowsTheEmptyPictureAndFeedbackOnAnUnknownAffairIsRefused() {
        steps.login(RESIDENT);
        Intent others = new Intent(RuntimeEnvironment.getApplication(), AffairsListActivity.class);
        // State 8 selects a group that has no affairs in the seed data.
        others.putExtra("state", 8);
        AffairsListActivity list = steps.open(AffairsListActivity.class, others);
        View none = list.findViewById(R.id.iv_none);
        assertTrue(waitUntil(() -> none.getVisibility() == View.VISIBLE));

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), AffairFeedBackActivity.class);
        // level_two_id "99" names an affair the server does not know.
        unknown.putExtra("level_two_id", "99");
        AffairFeedBackActivity feedback = steps.open(AffairFeedBackActivity.class, unknown);
        setText(feedback, R.id.et_fankuineirong, "打不开");
        click(feedback, R.id.tv_tijiao);
        assertTrue(toastShown("事项不存在"));
        // On refusal the feedback screen does not finish, so the text can still be sent again.
        assertFalse(feedback.isFinishing());
    }

    /**
     * A resident with no help-team record is turned away from the profile, applies with an ID
     * photo and two categories, and then sees the application pending everywhere.
     */
    @Test
    public void residentJoinsTheHelpTeamWithIdPhotosAndSeesTheApplicationWait() throws Exception {
        MainActivtiy main = steps.login(RESIDENT);
        click(main, R.id.tv_tab_mine);
        idle();
        Fragment mine = shownTab(main);
        // The mine tab holds its page in a child fragment; the first child's view has the
        // help-team entries.
        View mineView = mine.getChildFragmentManager().getFragments().get(0).getView();

        // not a helper yet: the profile cannot be shown
        mineView.findViewById(R.id.tv_neighborhooddata).performClick();
        HelpMissionInformationActivity none = steps.open(HelpMissionInformationActivity.class,
                steps.waitForStart(HelpMissionInformationActivity.class));
        // Without a record, the profile screen opens but only shows the not-joined toast.
        assertTrue(toastShown("您还没有加入帮忙团"));
        // Finishing it keeps it from lingering while the next screens are started.
        none.finish();

        ApplyInNeighborhoodActivity join = steps.clickAndOpen(mineView.findViewById(R.id.tv_neighborhoodhelp),
                ApplyInNeighborhoodActivity.class);
        // Both state labels are filled from a reply; the first reads unregistered and the second
        // already settled.
        assertTrue(waitUntil(() -> "未注册".equals(text(join.getWindow().getDecorView(), R.id.tv_state1))
                && "已入驻".equals(text(join.getWindow().getDecorView(), R.id.tv_state2))));
        ApplicationSettledDownActivity apply = steps.clickAndOpen(join.findViewById(R.id.rl_neighelp),
                ApplicationSettledDownActivity.class);

        // the form is checked field by field
        click(apply, R.id.bt_apply);
        // Each field is checked in turn, and the first empty or bad one stops the submit with its
        // own toast.
        assertTrue(toastShown("请输入您的姓名"));
        setText(apply, R.id.ed_name, "张三");
        // Five digits fail the ID format check; the 18-digit number set next passes.
        setText(apply, R.id.ed_idnumber, "12345");
        click(apply, R.id.bt_apply);
        assertTrue(toastShown("请输入的身份证格式有误！"));
        setText(apply, R.id.ed_idnumber, "330106199202023456");
        setText(apply, R.id.ed_villagedetail, "阳光花园3幢2单元");
        setText(apply, R.id.ed_phone, "13900001111");

        // an ID photo from the photo picker
        GridView photos = apply.findViewById(R.id.send_photos);
        // Layout creates the photo grid's cells so its first cell's icon can be clicked.
        CommunitySteps.layout(apply);
        photos.getChildAt(0).findViewById(R.id.item_icon).performClick();
        // The icon starts the photo picker, whose intent is kept to return a result against it.
        Intent pick = steps.waitForStart(com.brameria.intelligentCommunity.areamanager.activity.SelectPhotoActivity.class);
        ArrayList<PhotoBean> chosen = new ArrayList<>();
        PhotoBean photo = new PhotoBean();
        photo.path = photoFile().getPath();
        chosen.add(photo);
        // The result copies the picker intent and adds the chosen photo under both list keys,
        // which the form then reads.
        Intent picked = new Intent(pick).putExtra("extra_list_default", chosen).putExtra("extra_list_select", chosen);
        // receiveResult feeds the picked photo into the form's result handling, as if the picker
        // had returned.
        shadowOf(apply).receiveResult(pick, android.app.Activity.RESULT_OK, picked);

        // two categories from the category screen
        click(apply, R.id.tv_service);
        Intent choose = steps.waitForStart(ChosseCategoryActivity.class);
        ChosseCategoryActivity categories = steps.open(ChosseCategoryActivity.class, choose);
        ListView groups = categories.findViewById(R.id.xlistview);
        // The category screen lists two groups, and row 0's tag view holds that group's tags.
        assertTrue(waitUntil(() -> items(groups).size() == 2));
        ViewGroup life = row(categories, groups, 0).findViewById(R.id.tagview);
        life.getChildAt(0).performClick();
        // Tapping the first two tags chooses both.
        life.getChildAt(1).performClick();
        // the list binds the row again, as when it scrolls back into view: a chosen tag still shows chosen
        groups.getAdapter().getView(groups.getHeaderViewsCount(), (View) life.getParent(), groups);
        // The row is bound again with its own view as convertView; the second tag's text colour
        // must still be white, meaning it still shows chosen.
        assertEquals(categories.getResources().getColor(R.color.white),
                ((android.widget.TextView) life.getChildAt(1)).getCurrentTextColor());
        click(categories, R.id.tv_tijiao);
        Intent chosenCategories = shadowOf(categories).getResultIntent();
        // The chosen categories come back as their ids joined by a comma.
        assertEquals("11,12", chosenCategories.getStringExtra("category"));
        // The result is handed back to the form under the category screen's own intent.
        shadowOf(apply).receiveResult(choose, android.app.Activity.RESULT_OK, chosenCategories);

        ((android.widget.RadioButton) apply.findViewById(R.id.rb_day)).setChecked(true);
        // Even with everything filled in, the submit is refused until the agreement is ticked with
        // iv_rightnow.
        click(apply, R.id.bt_apply);
        assertTrue(toastShown("您尚未同意有偿帮忙团协议"));
        click(apply, R.id.iv_rightnow);
        click(apply, R.id.bt_apply);
        assertTrue(waitUntil(apply::isFinishing));
        assertTrue(toastShown("申请资料提交成功"));
        // On success the form finishes with result code 100.
        assertEquals(100, shadowOf(apply).getResultCode());

        // the ID photo went up with the form and is kept by the server
        HttpURLConnection conn = (HttpURLConnection) new URL(StandinServer.startForTests().replace("/app/", "/files/serviceuser/1/1.jpg"))
                .openConnection();
        // startForTests returns the server's address ending in /app/; swapping that part for the
        // files path fetches the stored photo, which must exist and be non-empty.
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // the application now waits for its check, and the profile shows it
        ApplyInNeighborhoodActivity again = steps.clickAndOpen(mineView.findViewById(R.id.tv_neighborhoodhelp),
                ApplyInNeighborhoodActivity.class);
        // The join screen now shows the pending-review state, and tapping the team entry is
        // refused as already joined.
        assertTrue(waitUntil(() -> "待审核".equals(text(again.getWindow().getDecorView(), R.id.tv_state1))));
        click(again, R.id.rl_neighelp);
        assertTrue(toastShown("您已加入过帮忙团"));
        HelpMissionInformationActivity profile = steps.clickAndOpen(mineView.findViewById(R.id.tv_neighborhooddata),
                HelpMissionInformationActivity.class);
        View p = profile.getWindow().getDecorView();
        // The profile now opens with the pending state and the name and phone sent in the form.
        assertTrue(waitUntil(() -> "待审核".equals(text(p, R.id.tv_state))));
        assertEquals("张三", text(p, R.id.tv_name));
        assertEquals("13900001111", text(p, R.id.tv_phone));
    }

    /** A small JPEG in the app's cache, as the photo picker would hand it over. */
    private static File photoFile() throws Exception {
        // The file sits in the app's cache directory and is overwritten on each call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id-card.jpg");
        // A blank 64 by 40 bitmap is enough, since only the upload is checked, not the picture.
        Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Compressed as JPEG at quality 90; try-with-resources closes the stream before the
            // path is used.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The caller uses only the path, which it puts in a PhotoBean.
        return file;
    }
}
