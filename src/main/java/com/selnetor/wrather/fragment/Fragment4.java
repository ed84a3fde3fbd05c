/*
 * Shows the dialog layout as a page of its own and hides its btn_agree_high_opion button.
 */
package com.selnetor.wrather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnetor.wrather.R;

public class Fragment4 extends FragmentHome {

    private Button btnAgreeHighOpion;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        btnAgreeHighOpion = view.findViewById(R.id.btn_agree_high_opion);
        // GONE, unlike INVISIBLE, also frees the space the button would take, so the rest of the
        // layout closes the gap.
        btnAgreeHighOpion.setVisibility(View.GONE);
    }

}
