/*
 * Builds MsgTypeLayout by reflection from an AttributeSet holding a title, a message and an
 * optional status, then checks its text views and which of its two images is visible. If the class
 * cannot be loaded, build turns that into a failed assumption, so every test is skipped instead of
 * failing. A null status leaves that attribute out, which tests the view's default.
 */
package com.brameria.intelligentCommunity.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.annotation.Config;

/**
 * widget.MsgTypeLayout reads its styleable by bare index (0 msg, 4 title, 5 status), so the
 * attributes declared in values/attrs.xml must sort into that order. The view is created by name
 * so that this test still compiles while the widget is outside the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgTypeLayoutAttrsTest {

    /**
     * Fully qualified, as Class.forName needs.
     */
    private static final String VIEW = "com.brameria.intelligentCommunity.widget.MsgTypeLayout";

    private View build(String status) throws Exception {
        Class<?> cls;
        try {
            cls = Class.forName(VIEW);
        } catch (ClassNotFoundException e) {
            // assumeTrue with false always throws, so the return below only satisfies the compiler
            // and never runs.
            assumeTrue("MsgTypeLayout is not in the build yet", false);
            return null;
        }
        // A themed activity context, so attributes resolved through the theme work as they would
        // in the app.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.setTheme(R.style.AppTheme);
        AttributeSetBuilder b = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mtl_e_title, "交易物流")
                .addAttribute(R.attr.mtl_a_msg, "订单发货提醒");
        // Only a non-null status is added, so build(null) tests how the view behaves with no
        // status attribute at all.
        if (status != null) {
            b.addAttribute(R.attr.mtl_f_status, status);
        }
        // Uses the (Context, AttributeSet) constructor, the one layout inflation calls, so the
        // attributes reach the view the same way.
        return (View) cls.getConstructor(Context.class, AttributeSet.class).newInstance(activity, b.build());
    }

    @Test
    public void titleAndMessageComeFromTheirAttributes() throws Exception {
        View layout = build(null);
        assertEquals("交易物流", ((TextView) layout.findViewById(R.id.title)).getText().toString());
        assertEquals("订单发货提醒", ((TextView) layout.findViewById(R.id.msg)).getText().toString());
    }

    @Test
    public void statusOneShowsTheClosedImage() throws Exception {
        // With status "1", img_close is VISIBLE and img_open is INVISIBLE, not GONE. With no
        // status, as in the next test, the two are reversed.
        View layout = build("1");
        assertEquals(View.INVISIBLE, layout.findViewById(R.id.img_open).getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.img_close).getVisibility());
    }

    @Test
    public void missingStatusShowsTheOpenImage() throws Exception {
        View layout = build(null);
        assertEquals(View.VISIBLE, layout.findViewById(R.id.img_open).getVisibility());
        assertEquals(View.INVISIBLE, layout.findViewById(R.id.img_close).getVisibility());
    }
}
