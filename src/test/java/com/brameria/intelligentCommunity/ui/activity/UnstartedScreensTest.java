/*
 * Launches three activities that no code in the app starts and checks each builds its own layout,
 * matching visible texts and shown views. The server is started and account state reset as for the
 * other screens, and pending work settles after each test.
 */
package com.brameria.intelligentCommunity.ui.activity;

import static com.brameria.intelligentCommunity.StartSteps.launch;
import static com.brameria.intelligentCommunity.StartSteps.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The screens of the newer generation that nothing in the code starts (a test upload, a goods
 * detail with three tabs, the article editor): each opens and shows its own layout.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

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

    private static List<String> texts(Activity screen) {
        // Collects texts from the whole decor view, so titles from the toolbar count along with
        // the content.
        return visibleTexts(screen.getWindow().getDecorView());
    }

    private static boolean shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Null-safe, because findViewById gives null for an id missing from the layout. isShown
        // also requires every ancestor to be visible.
        return view != null && view.isShown();
    }

    @Test
    public void theUploadTestScreenOpens() {
        Activity screen = launch(TestActivity.class, null).get();
        // The collected texts are the failure message, showing what the screen actually displays.
        assertTrue(texts(screen).toString(), texts(screen).contains("上传测试"));
        assertTrue(shown(screen, R.id.tv_testUp));
    }

    @Test
    public void theGoodsDetailOpensWithItsThreeTabs() {
        Activity screen = launch(DetailsActivity.class, null).get();
        assertTrue(shown(screen, R.id.tablayout));
        assertTrue(texts(screen).toString(), texts(screen).containsAll(Arrays.asList("商品", "详情", "评价")));
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.viewpager);
        // The pager's adapter must hold one page for each of the three tabs.
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void theArticleEditorOpens() {
        Activity screen = launch(PostActivity.class, null).get();
        assertTrue(texts(screen).toString(), texts(screen).containsAll(Arrays.asList("发布文章", "发布")));
        assertTrue(shown(screen, R.id.richEditor));
    }
}
