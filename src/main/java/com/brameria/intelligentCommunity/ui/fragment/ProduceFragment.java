package com.brameria.intelligentCommunity.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brameria.intelligentCommunity.R;

/**
 * Static page that inflates fragment_produce without attaching it to the container, which the
 * fragment system does.
 */
public class ProduceFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_produce, container, false);
        return view;
    }
}
