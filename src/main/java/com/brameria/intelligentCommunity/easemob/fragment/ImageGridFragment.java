/*
 * Lists the device's videos once, when the view is created, by querying the media store sorted by
 * last-modified time, and shows their display names in a three-column grid. Each cursor row adds
 * one entry to each of three lists, so a grid position indexes all three. A tap ends the hosting
 * activity with an OK result, so the fragment is meant for an activity started for a result.
 */
package com.brameria.intelligentCommunity.easemob.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos on the device, newest first, to pick one to send in a chat. The pick is returned to the
 * caller as "path" (the file) and "dur" (length in seconds).
 */
public class ImageGridFragment extends Fragment {
    /**
     * Index-aligned with the grid adapter's names: position 0 in the grid is paths.get(0) and
     * durations.get(0).
     */
    private final List<String> paths = new ArrayList<>();
    private final List<Integer> durations = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(3);
        List<String> names = new ArrayList<>();
        Cursor cursor = inflater.getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION},
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the grid empty rather than failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                names.add(cursor.getString(1));
                // The media store gives milliseconds; integer division drops the remainder, so
                // 12,999 ms becomes 12 seconds.
                durations.add((int) (cursor.getLong(2) / 1000));
            }
            cursor.close();
        }
        grid.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent().putExtra("path", paths.get(position)).putExtra("dur", durations.get(position));
                // The result goes to whatever started the host activity; the fragment itself keeps
                // nothing.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        return grid;
    }
}
