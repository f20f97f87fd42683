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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * the screen is saved as PNG (build folder, or -Dshot=FILE) when Robolectric's native graphics
 * run here, and what was printed is also written to start-report.txt (or -Dreport=FILE). The
 * normal test run leaves this class out (it only runs when -Dtest names it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** What the run prints, also written to start-report.txt beside the picture. */
    private static final StringBuilder REPORT = new StringBuilder();

    private static void say(String line) {
        System.out.println(line);
        REPORT.append(line).append('\n');
    }

    private static File output(String property, String name) {
        String given = System.getProperty(property);
        File file = given != null ? new File(given) : new File(System.getProperty("build.dir", "target"), name);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return file;
    }

    private static boolean named() {
        return System.getProperty("test", "").contains("StartApp");
    }

    /** The stand-in must run before the Application starts: it reads the server's address then. */
    @BeforeClass
    public static void server() {
        if (named()) {
            say("stand-in server: " + StartSteps.startServer());
        }
    }

    @Test
    public void start() throws Exception {
        assumeTrue("runs only when named: -Dtest=StartApp", named());
        StartSteps.freshState();

        Activity shown;
        if ("index".equals(System.getProperty("start"))) {
            shown = startIndex();
        } else {
            shown = startSplash();
        }
        StartSteps.waitFor(() -> false, 1000);
        report(shown);
        File text = output("report", "start-report.txt");
        try (OutputStream out = new FileOutputStream(text)) {
            out.write(REPORT.toString().getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("report: " + text.getAbsolutePath());
    }

    private Activity startSplash() {
        SplashActivity splash = (SplashActivity) StartSteps.launch(SplashActivity.class, null).get();
        say("started SplashActivity");
        Dialog consent = StartSteps.showingDialog();
        if (consent != null && consent.findViewById(R.id.tv_agree) != null) {
            say("consent dialog: " + StartSteps.visibleTexts(consent.getWindow().getDecorView()));
            consent.findViewById(R.id.tv_agree).performClick();
            say("agreed to the terms");
        }
        boolean ad = StartSteps.waitFor(
                () -> splash.findViewById(R.id.re_ad).getVisibility() == View.VISIBLE || splash.isFinishing(),
                REPLY_TIMEOUT_MS);
        if (!ad) {
            throw new IllegalStateException("no reply from queryInitPlatInfo: the splash does not move on");
        }
        if (!splash.isFinishing()) {
            say("splash ad: " + StartSteps.visibleTexts(splash.findViewById(R.id.re_ad)));
            // The ad stays keepTime + 1 seconds.
            for (int i = 0; i < 30 && !splash.isFinishing(); i++) {
                StartSteps.pass(Duration.ofSeconds(1));
            }
        }
        Intent next = StartSteps.nextStarted(splash);
        if (next == null) {
            throw new IllegalStateException("the splash started no screen");
        }
        say("the splash opens " + next.getComponent().getShortClassName() + " " + next.getExtras());
        return launchAs(next);
    }

    @SuppressWarnings("unchecked")
    private Activity startIndex() {
        Class<? extends Activity> index;
        try {
            index = (Class<? extends Activity>) Class.forName("com.brameria.intelligentCommunity.main.IndexActivity");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("main.IndexActivity is not in the build", e);
        }
        Activity activity = StartSteps.launch(index, null).get();
        say("started main.IndexActivity");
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
        say("screen: " + activity.getClass().getName());
        say("title: " + activity.getTitle());
        WebView web = StartSteps.findWebView(decor);
        if (web != null) {
            String url = StartSteps.loadedUrl(web);
            say("page loaded: " + url);
            // Robolectric's WebView does not fetch pages: the page's title is read from the stand-in.
            if (url != null && url.startsWith("http://127.0.0.1:")) {
                say("page title: " + pageTitle(url));
            }
        }
        say("visible texts: " + StartSteps.visibleTexts(decor));
        Dialog dialog = StartSteps.showingDialog();
        if (dialog != null) {
            say("dialog: " + StartSteps.visibleTexts(dialog.getWindow().getDecorView()));
        }
        saveShot(decor);
    }

    private static String pageTitle(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            try (InputStream in = conn.getInputStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(html);
                return m.find() ? m.group(1).trim() : "(no title)";
            }
        } catch (IOException e) {
            return "(not fetched: " + e.getMessage() + ")";
        }
    }

    private void saveShot(View decor) throws IOException {
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            say("no picture: the screen has no size");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        decor.draw(new Canvas(bitmap));
        File file = output("shot", "start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("picture of the screen: " + file.getAbsolutePath());
    }
}
