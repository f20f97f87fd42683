/*
 * Renders a comment as one spannable string with two clickable ranges. setReply builds the text
 * and its spans. The spans read mListener only when tapped, so setListener may be called before or
 * after setReply.
 */
package com.brameria.intelligentCommunity.widget.CommentView;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.circle.bean.CircleCommentList;

/**
 * One comment under a circle post, shown as "name: content". The name and the content are
 * tapped separately and reported to the {@link TextBlankClickListener}.
 */
public class CommentTextView extends TextView {

	private TextBlankClickListener mListener;

	public CommentTextView(Context context) {
		super(context);
		// Each constructor sets LinkMovementMethod; without it the ClickableSpans would not
		// receive taps.
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	public CommentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void setListener(TextBlankClickListener listener) {
		mListener = listener;
	}

	public void setReply(CircleCommentList comment) {
		// A null name or content becomes an empty string. An empty name gives a zero-length span
		// that cannot be tapped.
		String name = comment.name == null ? "" : comment.name;
		String content = comment.content == null ? "" : comment.content;
		SpannableStringBuilder text = new SpannableStringBuilder();
		text.append(name);
		text.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (mListener != null) {
					mListener.onNameClick(widget);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.widget_comment_name));
				ds.setUnderlineText(false);
			}
		}, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The content span starts at the ": " separator, so tapping the colon counts as a content
		// tap. For name "ab" and content "xyz", the text "ab: xyz" gets the name span 0–2 and the
		// content span 2–7.
		int contentStart = text.length();
		text.append(": ").append(content);
		text.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (mListener != null) {
					mListener.onContentClick(widget);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// The content keeps the view's own text colour and both spans drop the underline,
				// so only the name stands out.
				ds.setColor(getCurrentTextColor());
				ds.setUnderlineText(false);
			}
		}, contentStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(text);
	}
}
