/*
 * Callbacks for clicks on a name part or a content part.
 */
package com.brameria.intelligentCommunity.widget.CommentView;

import android.view.View;

public interface TextBlankClickListener {
    void onNameClick(View view);

    void onContentClick(View view);

}
