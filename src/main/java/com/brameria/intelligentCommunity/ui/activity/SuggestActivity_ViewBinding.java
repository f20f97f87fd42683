/*
 * Connects SuggestActivity's annotated fields to views found by id in a source view, and routes
 * clicks on the commit button and the type grid to onViewClicked. The one-argument constructor
 * uses the activity window's decor view as the source. unbind clears the fields and the click
 * listeners, and it can run only once.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.intelligentCommunity.R;

public class SuggestActivity_ViewBinding implements Unbinder {
    private SuggestActivity target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View btnCommitView;
    private View suggetRecyclerviewView;


    public SuggestActivity_ViewBinding(SuggestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SuggestActivity_ViewBinding(SuggestActivity target, View sourceView) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the layout, naming the field and method
        // in its message; castView then checks that the view has the expected type.
        view = Utils.findRequiredView(sourceView, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
        btnCommitView = view;
        // DebouncingOnClickListener drops clicks that follow too closely, so a fast double tap on
        // commit triggers onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.edContent = Utils.findRequiredViewAsType(sourceView, R.id.ed_content, "field 'edContent'", EditText.class);
        target.edPhone = Utils.findRequiredViewAsType(sourceView, R.id.ed_phone, "field 'edPhone'", EditText.class);
        view = Utils.findRequiredView(sourceView, R.id.sugget_recyclerview, "field 'suggetRecyclerview' and method 'onViewClicked'");
        target.suggetRecyclerview = Utils.castView(view, R.id.sugget_recyclerview, "field 'suggetRecyclerview'", RecyclerView.class);
        suggetRecyclerviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.recyclerview = Utils.findRequiredViewAsType(sourceView, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SuggestActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCommit = null;
        target.edContent = null;
        target.edPhone = null;
        target.suggetRecyclerview = null;
        target.recyclerview = null;

        // Removing the listeners drops their references to the activity.
        btnCommitView.setOnClickListener(null);
        btnCommitView = null;
        suggetRecyclerviewView.setOnClickListener(null);
        suggetRecyclerviewView = null;

    }
}
