package com.brameria.intelligentCommunity.ui.activity;

import static com.brameria.intelligentCommunity.StartSteps.REPLY_TIMEOUT_MS;
import static com.brameria.intelligentCommunity.StartSteps.launch;
import static com.brameria.intelligentCommunity.StartSteps.showingDialog;
import static com.brameria.intelligentCommunity.StartSteps.waitFor;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PASSWORD_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PHONE_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.click;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.idle;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.logIn;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.text;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.toastSays;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.rex.editor.view.RichEditorNew;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Editing a post and writing an article, against the stand-in server. Nothing in the code
 * opens DynamicActivity for editing; its extras for that are type "changeDynamic" and the post's
 * stId (an int). The first seeded user owns post 1 (two linked goods) and post 2 (one good on
 * sale, one gone).
 */
@RunWith(RobolectricTestRunner.class)
public class PostEditJobsTest {

    @BeforeClass
    public static void server() {
        StartSteps.startServer();
    }

    @Before
    public void fresh() {
        AccountSteps.fresh();
    }

    @After
    public void settle() {
        StartSteps.settle();
    }

    /**
     * The post opens filled in; emptied it cannot be saved; changed (new text, one good
     * removed) it is saved and the editor closes, and opened again it shows the change.
     */
    @Test
    public void editAPost() {
        logIn(PHONE_1, PASSWORD_1);
        DynamicActivity edit = openForEdit(1);
        assertTrue(waitFor(() -> text(edit, R.id.et_content).equals("周末做了红烧肉"), REPLY_TIMEOUT_MS));
        assertEquals("美食分享", text(edit, R.id.tv_topicChoice));
        RecyclerView goods = edit.findViewById(R.id.xrv_product);
        assertEquals(2, goods.getAdapter().getItemCount());

        type(edit, R.id.et_content, "");
        click(edit, R.id.bt_post);
        assertTrue(toastSays("请插入内容"));
        assertFalse(edit.isFinishing());

        type(edit, R.id.et_content, "周末做了糖醋排骨");
        bind(goods, 1).findViewById(R.id.iv_product_del).performClick();
        assertEquals(1, goods.getAdapter().getItemCount());
        click(edit, R.id.bt_post);
        assertTrue(waitFor(edit::isFinishing, REPLY_TIMEOUT_MS));

        DynamicActivity again = openForEdit(1);
        assertTrue(waitFor(() -> text(again, R.id.et_content).equals("周末做了糖醋排骨"), REPLY_TIMEOUT_MS));
        RecyclerView kept = again.findViewById(R.id.xrv_product);
        assertEquals(1, kept.getAdapter().getItemCount());
        assertEquals("五常大米 10kg", ((TextView) bind(kept, 0).findViewById(R.id.tv_product_title)).getText().toString());
    }

    /**
     * A post linking a good that is gone: opening it says so and leaves the good out; saved, the
     * post keeps only the good on sale.
     */
    @Test
    public void aGoneGoodIsDroppedWhenAPostIsEdited() {
        logIn(PHONE_1, PASSWORD_1);
        DynamicActivity edit = openForEdit(2);
        assertTrue(waitFor(() -> goneGoodsNotice() != null, REPLY_TIMEOUT_MS));
        Dialog notice = goneGoodsNotice();
        assertTrue(((TextView) notice.findViewById(R.id.tv_tips)).getText().toString().contains("已失效商品"));
        notice.findViewById(R.id.tv_ok).performClick();
        idle();
        RecyclerView goods = edit.findViewById(R.id.xrv_product);
        assertEquals(1, goods.getAdapter().getItemCount());

        click(edit, R.id.bt_post);
        assertTrue(waitFor(edit::isFinishing, REPLY_TIMEOUT_MS));

        DynamicActivity again = openForEdit(2);
        assertTrue(waitFor(() -> text(again, R.id.et_content).equals("囤了两袋米"), REPLY_TIMEOUT_MS));
        assertEquals(null, goneGoodsNotice());
        RecyclerView kept = again.findViewById(R.id.xrv_product);
        assertEquals(1, kept.getAdapter().getItemCount());
        assertEquals("东北大米 5kg", ((TextView) bind(kept, 0).findViewById(R.id.tv_product_title)).getText().toString());
    }

    /**
     * A post with two pictures, from the start (its config names the folder of stored pictures):
     * both are uploaded and the post is stored (the third, stId 3); reopened, the preview shows
     * them where the server serves them, and changed, it is saved without uploading them again.
     */
    @Test
    public void publishAndEditAPostWithTwoPictures() throws Exception {
        DynamicActivity post = startAPost(R.id.pic);
        RecyclerView grid = post.findViewById(R.id.recyclerview);
        bind(grid, 1).findViewById(R.id.fivnew).performClick();
        idle();
        pickFor(post);
        assertEquals(3, grid.getAdapter().getItemCount());
        publish(post, "晒两张照片");

        DynamicActivity edit = openForEdit(3);
        assertTrue(waitFor(() -> text(edit, R.id.et_content).equals("晒两张照片"), REPLY_TIMEOUT_MS));
        List<String> shown = previewed(edit);
        assertEquals(2, shown.size());
        for (String address : shown) {
            new URL(address).openStream().close();
        }
        type(edit, R.id.et_content, "晒两张新照片");
        click(edit, R.id.bt_post);
        assertTrue("not saved: " + AccountSteps.toast(), waitFor(edit::isFinishing, REPLY_TIMEOUT_MS));

        DynamicActivity again = openForEdit(3);
        assertTrue(waitFor(() -> text(again, R.id.et_content).equals("晒两张新照片"), REPLY_TIMEOUT_MS));
        assertEquals(shown, previewed(again));
    }

    /** A post with a video: uploaded, the post is stored; reopened it shows the video and is saved changed. */
    @Test
    public void publishAndEditAPostWithAVideo() {
        DynamicActivity post = startAPost(R.id.voide);
        assertEquals(View.VISIBLE, post.findViewById(R.id.re_video).getVisibility());
        publish(post, "晒一段视频");

        DynamicActivity edit = openForEdit(3);
        assertTrue(waitFor(() -> text(edit, R.id.et_content).equals("晒一段视频"), REPLY_TIMEOUT_MS));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.re_video).getVisibility());
        type(edit, R.id.et_content, "晒一段新视频");
        click(edit, R.id.bt_post);
        assertTrue(waitFor(edit::isFinishing, REPLY_TIMEOUT_MS));
    }

    /**
     * Writing an article: PostActivity opens as "发布文章"; a picked cover shows, a picked
     * picture goes into the article. Its "发布" sends nothing (the code only logs the article),
     * so the screen stays with the article as written.
     */
    @Test
    public void writeAnArticle() {
        PostActivity post = (PostActivity) launch(PostActivity.class, null).get();
        assertEquals("发布文章", text(post, R.id.title_text));
        assertEquals("发布", text(post, R.id.right_btn));

        click(post, R.id.lin_choose);
        pickFor(post);
        assertEquals(View.VISIBLE, post.findViewById(R.id.iv_cover).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.lin_choose).getVisibility());

        click(post, R.id.lin_pic);
        String picture = pickFor(post);
        RichEditorNew editor = post.findViewById(R.id.richEditor);
        assertTrue(editor.getHtml().contains("<img src=\"file://" + picture + "\">"));

        click(post, R.id.right_btn);
        assertFalse(post.isFinishing());
        assertTrue(editor.getHtml().contains(picture));
    }

    /** The showing notice (layout pop_call) about goods that are gone, or null. */
    private static Dialog goneGoodsNotice() {
        Dialog dialog = showingDialog();
        return dialog != null && dialog.findViewById(R.id.tv_tips) != null ? dialog : null;
    }

    private static DynamicActivity openForEdit(int stId) {
        Intent intent = new Intent();
        intent.putExtra("type", "changeDynamic");
        intent.putExtra("stId", stId);
        return (DynamicActivity) launch(DynamicActivity.class, intent).get();
    }

    /** From the start, logged in: a new post with one picture (R.id.pic) or video (R.id.voide) picked. */
    private static DynamicActivity startAPost(int choice) {
        AccountSteps.startFromSplash();
        logIn(PHONE_1, PASSWORD_1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DynamicActivity post = (DynamicActivity) launch(DynamicActivity.class, null).get();
        bind(post.findViewById(R.id.recyclerview), 0).findViewById(R.id.fivnew).performClick();
        idle();
        AccountSteps.popupContent().findViewById(choice).performClick();
        idle();
        pickFor(post);
        return post;
    }

    /** Writes the text, picks the first topic and posts; the editor closes once the post is stored. */
    private static void publish(DynamicActivity post, String content) {
        type(post, R.id.et_content, content);
        click(post, R.id.re_topic);
        Intent pick = shadowOf(post).getNextStartedActivity();
        TopicActivity topics = (TopicActivity) launch(TopicActivity.class, pick).get();
        RecyclerView list = topics.findViewById(R.id.xrv_topic);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3, REPLY_TIMEOUT_MS));
        bind(list, 0).performClick();
        shadowOf(post).receiveResult(pick, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        click(post, R.id.bt_post);
        assertTrue("not stored: " + AccountSteps.toast(), waitFor(post::isFinishing, REPLY_TIMEOUT_MS));
    }

    /** The addresses of the pictures the preview shows, opened by a tap on the first picture. */
    @SuppressWarnings("unchecked")
    private static List<String> previewed(DynamicActivity edit) {
        RecyclerView grid = edit.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() > 1 && grid.getChildCount() > 1, REPLY_TIMEOUT_MS));
        grid.getChildAt(0).performClick();
        Intent preview = shadowOf(edit).getNextStartedActivity();
        List<String> addresses = new ArrayList<>();
        for (LocalMedia media : (List<LocalMedia>) preview.getSerializableExtra("picture_standin_selected")) {
            addresses.add(media.getPath());
        }
        return addresses;
    }

    /** Runs the picker the activity started and hands its result back; returns the picked file. */
    private static String pickFor(Activity activity) {
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertNotNull(gallery);
        Activity picker = launch(PictureSelectorActivity.class, gallery).get();
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(activity).receiveResult(gallery, shadowOf(picker).getResultCode(), result);
        idle();
        return com.luck.picture.lib.PictureSelector.obtainMultipleResult(result).get(0).getPath();
    }

    /** The row the list's own adapter makes for a position. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        assertNotNull(adapter);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
