/*
 * Lists ZzpBean entries by name, one item2 row each, and on a tap starts Contentctivity with that
 * entry's detailid under "detailid" and its name under "names". The list is kept as given and must
 * hold only ZzpBean objects, because binding and taps both cast its elements.
 */
package com.selnetor.wrather.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.wrather.R;
import com.selnetor.wrather.activity.Contentctivity;
import com.selnetor.wrather.bean.ZzpBean;

import java.util.List;

public class ZzjAdapter extends RecyclerView.Adapter<ZzjAdapter.ViewHolder> {

    private List zpList;
    private Context context;

    public ZzjAdapter(List zpList, Context context ) {
        this.zpList = zpList;
        this.context = context;
    }

    /**
     * Holds the single name view, found once per row so later binds of a recycled row skip the
     * lookup.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name_j;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_name_j = view.findViewById(R.id.tv_name_j);
        }
    }

    @NonNull
    @Override
    public ZzjAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item2, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Attached once per holder; the position is read at tap time, so a recycled row opens the
        // entry it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Contentctivity.class);
                int position = viewHolder.getAdapterPosition();
                ZzpBean zzp = (ZzpBean) zpList.get(position);
                intent.putExtra("detailid", zzp.getDetailid());
                intent.putExtra("names", zzp.getName());
                context.startActivity(intent);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ZzjAdapter.ViewHolder viewHolder, int i) {
        ZzpBean zzp = (ZzpBean) zpList.get(i);
        // Only the name is shown; the detail id reaches the next screen through the tap alone.
        viewHolder.tv_name_j.setText(zzp.getName());

    }

    @Override
    public int getItemCount() {
        // The count is read from the list each time, so the list must not be null.
        return zpList.size();
    }



}
