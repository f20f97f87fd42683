/*
 * Drives the resident's profile editor activities under Robolectric against the server started
 * once per class. For each editor it checks that a blank entry shows a refusal toast and keeps the
 * screen open, and that a valid entry finishes the activity and is stored. Each test begins in
 * fresh() with freshState() and a RESIDENT sign-in. The stored value is read back through the
 * signed-in user kept by SoftApplication and through a new user/userCenter.do query made by
 * center(). The last test only inspects the camera intent that the cover screen fires.
 */
package com.brameria.intelligentCommunity.mine;

import static com.brameria.intelligentCommunity.StartSteps.assertCameraGetsTheAppsOwnAddress;
import static com.brameria.intelligentCommunity.mine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.ChangeAdressActivity;
import com.brameria.intelligentCommunity.mine.activity.ChangeNameActivity;
import com.brameria.intelligentCommunity.mine.activity.ChangeSignatureActivity;
import com.brameria.intelligentCommunity.mine.activity.ChooseBGPicActivity;
import com.brameria.intelligentCommunity.mine.activity.CommonPersonInfoActivity;
import com.brameria.intelligentCommunity.mine.activity.FloorNumActivity;
import com.brameria.intelligentCommunity.mine.activity.MyLabelActivity;
import com.brameria.intelligentCommunity.mine.bean.TagsSub;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.widget.tagview.TagListView;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.Serializable;
import java.util.List;

/**
 * The resident's profile editors, screen by screen against the stand-in: nickname, signature,
 * location, floor number, at most three labels and the cover, each saved on the server and in
 * the signed-in user, and the empty field each one refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    /**
     * Shared MineSteps instance used for sign-in and for opening activities; its static helpers
     * are imported as well.
     */
    private final MineSteps steps = new MineSteps();

    @BeforeClass
    public static void server() {
        // Runs once for the whole class, before any per-test setup in fresh().
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        freshState();
        steps.signIn(RESIDENT);
    }

    /**
     * Queries the user centre for uid 1 and returns its resultdata object, so each check reads
     * what the server stored rather than what the screen showed; each call is a new request, so a
     * call made after an activity finishes sees that activity's save.
     */
    private static JSONObject center() throws Exception {
        return JSON.parseObject(serverCall("user/userCenter.do", "{\"uid\":1}")).getJSONObject("resultdata");
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent in) {
        return steps.open(type, in);
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void theNicknameIsSavedAndAnEmptyOneRefused() throws Exception {
        // The editor is prefilled from the name extra, which the next assertion checks.
        ChangeNameActivity name = open(ChangeNameActivity.class, intent(ChangeNameActivity.class).putExtra("name", "张三"));
        assertEquals("张三", text(name, R.id.ed_name));
        // A lone space is refused just like an empty field, so the screen's check ignores
        // whitespace.
        setText(name, R.id.ed_name, " ");
        click(name, R.id.bt_sure);
        assertEquals("请输入昵称", latestToast());
        setText(name, R.id.ed_name, "张小三");
        click(name, R.id.bt_sure);
        // Saving is asynchronous; waitUntil reports whether the activity came to finish, so the
        // assertion fails if the save never completes.
        assertTrue(waitUntil(name::isFinishing));
        // Both the in-memory user and the server copy must carry the new name.
        assertEquals("张小三", SoftApplication.softApplication.getUserInfo().username);
        assertEquals("张小三", center().getJSONObject("user").getString("username"));
    }

    @Test
    public void theSignatureAndTheLocationAreSaved() throws Exception {
        ChangeSignatureActivity sign = open(ChangeSignatureActivity.class, intent(ChangeSignatureActivity.class));
        // The signature is already shown even though no extra was put in the intent.
        assertEquals("热爱生活", text(sign, R.id.ed_signature));
        setText(sign, R.id.ed_signature, "");
        click(sign, R.id.bt_sure);
        assertEquals("请输入您的个人说明", latestToast());
        setText(sign, R.id.ed_signature, "喜欢跑步");
        click(sign, R.id.bt_sure);
        assertTrue(waitUntil(sign::isFinishing));
        assertEquals("喜欢跑步", center().getJSONObject("user").getString("signature"));

        // The location screen is opened in the same test after the signature screen has finished;
        // no empty-input case is checked for it.
        ChangeAdressActivity where = open(ChangeAdressActivity.class, intent(ChangeAdressActivity.class));
        setText(where, R.id.ed_adress, "杭州西湖");
        click(where, R.id.bt_sure);
        assertTrue(waitUntil(where::isFinishing));
        assertEquals("杭州西湖", center().getJSONObject("user").getString("location"));
    }

    @Test
    public void theFloorNumberOfTheDefaultVillageIsSaved() throws Exception {
        // The current number arrives in the number extra; the saved value is read from MyVillage,
        // not from user, in the centre response.
        FloorNumActivity floor = open(FloorNumActivity.class, intent(FloorNumActivity.class).putExtra("number", "3"));
        setText(floor, R.id.ed_name, "");
        click(floor, R.id.bt_sure);
        assertEquals("请输入楼号", latestToast());
        setText(floor, R.id.ed_name, "5");
        click(floor, R.id.bt_sure);
        assertTrue(waitUntil(floor::isFinishing));
        assertEquals("5", center().getJSONObject("MyVillage").getString("number"));
    }

    @Test
    public void atMostThreeLabelsAreChosen() throws Exception {
        // The seeded tag list has six entries, and their order matters below, where the first four
        // chips are clicked by position.
        List<TagsSub> tags = JSON.parseArray(center().getJSONArray("tags").toJSONString(), TagsSub.class);
        assertEquals(6, tags.size());
        // The cast picks the Serializable overload of putExtra for the List.
        MyLabelActivity labels = open(MyLabelActivity.class, intent(MyLabelActivity.class).putExtra("tags", (Serializable) tags));
        // Submitting with no tag chosen is refused first.
        click(labels, R.id.bt_sure);
        assertEquals("请选择个人标签", latestToast());
        // The cast to TagListView checks the view's type; after that it is used as a plain
        // ViewGroup whose children are the chips in list order.
        ViewGroup chips = (TagListView) labels.findViewById(R.id.tagview);
        // Four chips are clicked in a row; the fourth is refused with the limit toast, leaving
        // chips 0 to 2 selected.
        for (int i = 0; i < 4; i++) {
            chips.getChildAt(i).performClick();
        }
        assertEquals("您最多只能选择三个标签", latestToast());
        click(labels, R.id.bt_sure);
        assertTrue(waitUntil(labels::isFinishing));
        List<TagsSub> after = JSON.parseArray(center().getJSONArray("tags").toJSONString(), TagsSub.class);
        // flag is 1 for a chosen tag and 0 otherwise, so the sum counts the chosen tags:
        // 1+1+1+0+0+0 = 3.
        int chosen = 0;
        for (TagsSub t : after) {
            chosen += t.flag;
        }
        assertEquals(3, chosen);
        // Chip 0 was chosen, while chip 3, the refused fourth click, was not.
        assertEquals(1, after.get(0).flag);
        assertEquals(0, after.get(3).flag);
        // the profile shows the three
        CommonPersonInfoActivity info = open(CommonPersonInfoActivity.class, intent(CommonPersonInfoActivity.class));
        // The profile screen loads its tags on its own, so the test waits until its tag view holds
        // exactly three children.
        assertTrue(waitUntil(() -> ((ViewGroup) info.findViewById(R.id.tagview)).getChildCount() == 3));
    }

    @Test
    public void aSystemCoverIsChosenOnlyAfterOneIsPicked() throws Exception {
        ChooseBGPicActivity covers = open(ChooseBGPicActivity.class, intent(ChooseBGPicActivity.class));
        RecyclerView grid = covers.findViewById(R.id.recyclerview_gridview);
        // The covers load asynchronously; the grid holds three system covers once its adapter is
        // set.
        assertTrue(waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3));
        // Submitting before any cover is picked is refused.
        click(covers, R.id.tv_tijiao);
        assertEquals("您尚未选择封面", latestToast());
        // The RecyclerView is measured and laid out at phone size because it creates view holders
        // only during layout; without this step findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Position 1 is the second cover, which is expected to be saved as files/cover2.jpg.
        RecyclerView.ViewHolder second = grid.findViewHolderForAdapterPosition(1);
        second.itemView.findViewById(R.id.iv_bg).performClick();
        click(covers, R.id.tv_tijiao);
        assertTrue(waitUntil(covers::isFinishing));
        assertEquals("files/cover2.jpg", SoftApplication.softApplication.getUserInfo().frontcover);
        assertEquals("files/cover2.jpg", center().getJSONObject("user").getString("frontcover"));
        // The user object in the centre response must not carry a pwd key.
        assertFalse(center().getJSONObject("user").containsKey("pwd"));
    }

    @Test
    public void theCameraForAnOwnCoverGetsAnAddressOfTheAppsOwnProvider() {
        ChooseBGPicActivity covers = open(ChooseBGPicActivity.class, intent(ChooseBGPicActivity.class));
        // External storage is reported as mounted before the photo button is tapped, so the camera
        // intent is examined under a mounted state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(covers, R.id.tv_takephoto);
        // The camera is started for a result, so its intent is taken from the shadow's next
        // started-for-result record and handed to the shared check on its output address.
        assertCameraGetsTheAppsOwnAddress(shadowOf(covers).getNextStartedActivityForResult().intent);
    }
}
