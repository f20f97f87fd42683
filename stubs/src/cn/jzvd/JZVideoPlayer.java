package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for JiaoZiVideoPlayer: a video player view that does not play. It keeps the video it
 * was set up with, shows "video playback is not available (stand-in)", and tracks the state the
 * app asks about: the current player, and whether it is shown full screen.
 */
public class JZVideoPlayer extends FrameLayout {

    private static JZVideoPlayer current;

    private final TextView message;
    private String url;
    private boolean fullscreen;
    private ViewGroup.LayoutParams normalParams;
    private ViewGroup normalParent;
    private int normalIndex;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Leaves full screen if a player is shown there; true when it did. */
    public static boolean backPress() {
        if (current != null && current.fullscreen) {
            current.exitFullscreen();
            return true;
        }
        return false;
    }

    /** Releases the current player. */
    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }

    /** Sets the video to show ({@code screen} is not used); {@code objects[0]}, when given, is its title. */
    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        current = this;
        String title = objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "";
        message.setText((title.length() > 0 ? title + "\n" : "") + "video playback is not available (stand-in)");
    }

    /** Forgets the video and leaves full screen. */
    public void release() {
        if (fullscreen) {
            exitFullscreen();
        }
        url = null;
        message.setText("");
        if (current == this) {
            current = null;
        }
    }

    /** Shows the player over the whole window. */
    public void startWindowFullscreen() {
        if (fullscreen || !(getParent() instanceof ViewGroup) || !(getRootView() instanceof ViewGroup)) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        ViewGroup root = (ViewGroup) getRootView();
        normalParent.removeView(this);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreen = true;
        current = this;
    }

    private void exitFullscreen() {
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        fullscreen = false;
    }
}
