package com.brameria.intelligentCommunity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.brameria.intelligentCommunity.easemob.common.interfaceOrImplement.UserActivityLifecycleCallbacks;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.ui.activity.SplashActivity;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.bumptech.glide.request.Request;

import org.robolectric.TestLifecycleApplication;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The application the tests run (robolectric.properties): MyApplication, which also looks at every
 * screen a test opens. When the screen is left, and at the end of the test for the screens not
 * destroyed (also those that finished themselves), each shown view with a click listener and each
 * row of a list must have a size on the screen, and each such view must show a word or a picture;
 * the same holds for each popup window and dialog, looked at when it closes and, for those still
 * showing, at the end of the test. The test fails otherwise, naming the screen and the view
 * (with -Dtappable.report=FILE, what it finds is written to FILE instead).
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    private final Set<String> faults = new LinkedHashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // MyApplication's own list of the living activities, which it leaves unregistered
        registerActivityLifecycleCallbacks(getLifecycleCallbacks());
        registerActivityLifecycleCallbacks(new UserActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                look(activity);
            }
        });
        watchWindows();
    }

    @Override
    public void beforeTest(Method method) {
        forgetFileProviderRoots();
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        settle();
        // also the screens that finished themselves, which Robolectric leaves unpaused
        for (Activity activity : getLifecycleCallbacks().getActivityList()) {
            look(activity);
        }
        for (View window : windows()) {
            lookAtWindow(window);
        }
        if (faults.isEmpty()) {
            return;
        }
        String found = method.getDeclaringClass().getSimpleName() + "." + method.getName() + "\n  "
                + String.join("\n  ", faults) + "\n";
        String report = System.getProperty("tappable.report");
        if (report == null) {
            throw new AssertionError("views a user can't see or tap: " + found);
        }
        try {
            Files.write(Paths.get(report), found.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                    StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Lets the replies of the older request stack that are still on their way land in this test;
     * they would otherwise run in the next test's set-up, which has no application yet.
     */
    private static void settle() {
        try {
            Field field = HttpRequestAsyncTask.class.getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(null);
            long end = System.currentTimeMillis() + 5000;
            while (requests.getActiveCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each test has its own folders, while FileProvider keeps the folders it found for the rest of the
     * run; it looks this test's up again.
     */
    private static void forgetFileProviderRoots() {
        try {
            Field field = FileProvider.class.getDeclaredField("sCache");
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Has the window manager's list of shown windows tell of each window it drops, so that a popup
     * or dialog is looked at as it closes, while its views still have their sizes.
     */
    private void watchWindows() {
        try {
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            views.set(WindowManagerGlobal.getInstance(), new ArrayList<View>(windows()) {
                @Override
                public View remove(int index) {
                    lookAtWindow(get(index));
                    return super.remove(index);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ArrayList<View> windows() {
        return WindowManagerGlobal.getInstance().getWindowViews();
    }

    /** Checks a laid-out popup window or dialog (an activity's own window is looked at with it). */
    private void lookAtWindow(View window) {
        int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
        if (type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION && window.getWidth() > 0 && window.getHeight() > 0) {
            String kind = type == WindowManager.LayoutParams.TYPE_APPLICATION ? " dialog" : " popup";
            look(owner(window.getContext()).getClass().getSimpleName() + kind, window);
        }
    }

    private static Object owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper
                && ((ContextWrapper) context).getBaseContext() != null) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /** Checks the activity's laid-out views (a window never laid out was never shown). */
    private void look(Activity activity) {
        View decor = activity.getWindow().peekDecorView();
        if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
            look(activity.getClass().getSimpleName(), decor);
        }
    }

    private void look(String screen, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        ViewParent parent = view.getParent();
        boolean row = parent instanceof RecyclerView || parent instanceof AdapterView && isItem((AdapterView<?>) parent, view);
        if ((row || view.hasOnClickListeners()) && !leftEmptyByCode(view)) {
            if (!shown(view)) {
                faults.add(screen + ": " + name(view) + " has no size (" + view.getWidth() + "x" + view.getHeight() + ")");
            } else if (view.hasOnClickListeners() && !showsSomething(view)) {
                faults.add(screen + ": " + name(view) + " shows no word or picture");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                look(screen, group.getChildAt(i));
            }
        }
    }

    /**
     * What the screens leave empty by their own code: the title bars' texts that they set (the
     * simple bar's right action, which BaseActivity labels only on the screens that have one,
     * setSimpleRinght, and the title of CommonTitleBar, setTitle), and the splash's ad picture,
     * which on a first start SplashActivity asks for before the configuration has given it the
     * image prefix (the two replies race).
     */
    private static boolean leftEmptyByCode(View view) {
        boolean titleBarText = view.getId() == R.id.tv_right && ((View) view.getParent()).getId() == R.id.ll_simple
                || view.getId() == R.id.txt_header_title && view.getParent().getParent() instanceof CommonTitleBar;
        return titleBarText && ((TextView) view).getText().length() == 0
                || view.getId() == R.id.iv_ad && view.getContext() instanceof SplashActivity;
    }

    /** A row the adapter made and lets a user tap, not a list's header or footer. */
    private static boolean isItem(AdapterView<?> list, View child) {
        int position = list.getPositionForView(child);
        if (position < 0 || list.getAdapter() instanceof ListAdapter && !((ListAdapter) list.getAdapter()).isEnabled(position)) {
            return false;
        }
        if (!(list instanceof ListView)) {
            return true;
        }
        ListView listView = (ListView) list;
        return position >= listView.getHeaderViewsCount()
                && position < list.getCount() - listView.getFooterViewsCount();
    }

    /** The view and everything it stands in have a width and a height. */
    private static boolean shown(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                return false;
            }
        }
        return true;
    }

    private static boolean showsSomething(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        if (isPicture(view.getBackground())) {
            return true;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            for (Drawable drawable : text.getCompoundDrawables()) {
                if (drawable != null) {
                    return true;
                }
            }
            return text.getText().toString().trim().length() > 0
                    || text.getHint() != null && text.getHint().toString().trim().length() > 0
                    || view instanceof CompoundButton && ((CompoundButton) view).getButtonDrawable() != null;
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null || loading(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsSomething(group.getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
        // a widget of its own draws its content
        return view.getClass() != View.class;
    }

    /** Glide is still fetching the view's picture (it shows once it comes). */
    private static boolean loading(View view) {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return request instanceof Request && ((Request) request).isRunning();
    }

    private static boolean isPicture(Drawable drawable) {
        return drawable != null && (drawable instanceof BitmapDrawable || drawable.getCurrent() instanceof BitmapDrawable);
    }

    private static String name(View view) {
        String type = view.getClass().getSimpleName();
        if (view.getId() == View.NO_ID) {
            ViewParent parent = view.getParent();
            return type + " in " + (parent instanceof View ? name((View) parent) : "window");
        }
        try {
            return type + " @id/" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return type + " #" + view.getId();
        }
    }
}
