/*
 * Shows the fixed layout fragment_layout7 as a page, with no data or behavior of its own.
 */
package com.selnetor.wrather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnetor.wrather.R;

public class Fragment5 extends FragmentHome {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // false leaves attaching to the fragment's host, which adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_layout7, container, false);


        return view;

    }
}
