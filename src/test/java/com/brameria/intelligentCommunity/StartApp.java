package com.brameria.intelligentCommunity;

import static com.brameria.intelligentCommunity.StartSteps.REPLY_TIMEOUT_MS;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import com.brameria.intelligentCommunity.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The README's start command: runs the app under Robolectric against the stand-in server, as a
 * user would, and prints what the screen shows.
 *
 * <pre>
 *   mvn -q -o -Dbuild.dir=/tmp/build-start test -Dtest=StartApp               (newer start)
 *   mvn -q -o -Dbuild.dir=/tmp/build-start test -Dtest=StartApp -Dstart=index  (older start)
 * </pre>
 * Newer start: SplashActivity; agrees to the terms in the consent dialog, waits out the splash ad
 * and shows MainActivity: its title, the page it loads and its visible texts. With -Dstart=index
 * it starts main.IndexActivity instead and shows what that screen shows. Either way a picture of
 * the screen is saved as PNG (target folder, or -Dshot=FILE) when Robolectric's native graphics
 * run here. The normal test run leaves this class out (it only runs when -Dtest names it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String test = System.getProperty("test", "");
        assumeTrue("runs only when named: -Dtest=StartApp", test.contains("StartApp"));

        String base = StartSteps.startServer();
        StartSteps.freshState();
        System.out.println("stand-in server: " + base);

        Activity shown;
        if ("index".equals(System.getProperty("start"))) {
            shown = startIndex();
        } else {
            shown = startSplash();
        }
        StartSteps.waitFor(() -> false, 1000);
        report(shown);
    }

    private Activity startSplash() {
        SplashActivity splash = (SplashActivity) StartSteps.launch(SplashActivity.class, null).get();
        System.out.println("started SplashActivity");
        Dialog consent = StartSteps.showingDialog();
        if (consent != null && consent.findViewById(R.id.tv_agree) != null) {
            System.out.println("consent dialog: " + StartSteps.visibleTexts(consent.getWindow().getDecorView()));
            consent.findViewById(R.id.tv_agree).performClick();
            System.out.println("agreed to the terms");
        }
        boolean ad = StartSteps.waitFor(
                () -> splash.findViewById(R.id.re_ad).getVisibility() == View.VISIBLE || splash.isFinishing(),
                REPLY_TIMEOUT_MS);
        if (!ad) {
            throw new IllegalStateException("no reply from queryInitPlatInfo: the splash does not move on");
        }
        if (!splash.isFinishing()) {
            System.out.println("splash ad: " + StartSteps.visibleTexts(splash.findViewById(R.id.re_ad)));
            // The ad stays keepTime + 1 seconds.
            for (int i = 0; i < 30 && !splash.isFinishing(); i++) {
                StartSteps.pass(Duration.ofSeconds(1));
            }
        }
        Intent next = StartSteps.nextStarted(splash);
        if (next == null) {
            throw new IllegalStateException("the splash started no screen");
        }
        System.out.println("the splash opens " + next.getComponent().getShortClassName() + " " + next.getExtras());
        return launchAs(next);
    }

    @SuppressWarnings("unchecked")
    private Activity startIndex() throws ClassNotFoundException {
        Class<? extends Activity> index = (Class<? extends Activity>)
                Class.forName("com.brameria.intelligentCommunity.main.IndexActivity");
        Activity activity = StartSteps.launch(index, null).get();
        System.out.println("started main.IndexActivity");
        StartSteps.waitFor(() -> false, 3000);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private Activity launchAs(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>)
                    Class.forName(intent.getComponent().getClassName());
            return StartSteps.launch(type, intent).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void report(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("title: " + activity.getTitle());
        WebView web = StartSteps.findWebView(decor);
        if (web != null) {
            System.out.println("page loaded: " + StartSteps.loadedUrl(web));
        }
        System.out.println("visible texts: " + StartSteps.visibleTexts(decor));
        Dialog dialog = StartSteps.showingDialog();
        if (dialog != null) {
            System.out.println("dialog: " + StartSteps.visibleTexts(dialog.getWindow().getDecorView()));
        }
        saveShot(decor);
    }

    private void saveShot(View decor) throws IOException {
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            System.out.println("no picture: the screen has no size");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        decor.draw(new Canvas(bitmap));
        String target = System.getProperty("shot");
        File file = target != null ? new File(target)
                : new File(System.getProperty("build.dir", "target"), "start-screen.png");
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + file.getAbsolutePath());
    }
}
