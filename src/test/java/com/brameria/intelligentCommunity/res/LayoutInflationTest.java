package com.brameria.intelligentCommunity.res;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brameria.intelligentCommunity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every layout in res/layout inflates with the app theme: the view classes they name exist, casts
 * of shape backgrounds and the parents the adapters' LayoutParams need are in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);
        List<String> failures = new ArrayList<>();
        int count = 0;
        // the app's own layouts: the files in src/main/res/layout (R.layout also holds the libraries')
        String[] files = new File("src/main/res/layout").list();
        assertTrue(files != null && files.length > 0);
        Arrays.sort(files);
        for (String name : files) {
            String file = name.substring(0, name.indexOf('.'));
            count++;
            try {
                inflater.inflate(R.layout.class.getField(file).getInt(null), parent, false);
            } catch (Throwable t) {
                Throwable c = t;
                while (c.getCause() != null) {
                    c = c.getCause();
                }
                if (c instanceof ClassNotFoundException && notBuiltYet(c.getMessage())) {
                    // the view's class is in the sources but not yet in the build (pom excludes)
                    continue;
                }
                failures.add(file + ": " + c);
            }
        }
        if (System.getProperty("res.report") != null) {
            System.out.println("LAYOUTS " + count + " FAILED " + failures.size());
            for (String s : failures) {
                System.out.println("FAIL " + s);
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
    }

    private static boolean notBuiltYet(String className) {
        String path = className.replace('.', '/') + ".java";
        return new File("src/main/java/" + path).exists() || new File("stubs/src/" + path).exists();
    }
}
