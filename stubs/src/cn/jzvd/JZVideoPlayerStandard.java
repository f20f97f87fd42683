package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for JiaoZiVideoPlayer: the standard player view (see {@link JZVideoPlayer}). */
public class JZVideoPlayerStandard extends JZVideoPlayer {

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
