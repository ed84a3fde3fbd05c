/*
 * Constructors forward attributes to RecyclerView unread, unlike the library, whose constructors
 * read its shimmer layout attributes.
 */
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the ShimmerRecyclerView library, which no registry here serves: a plain
 * RecyclerView with the constructors that layout inflation needs. It shows no shimmer.
 */
public class ShimmerRecyclerView extends RecyclerView {

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
