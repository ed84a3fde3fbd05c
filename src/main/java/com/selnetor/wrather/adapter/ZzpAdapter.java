/*
 * Lists ZzpBean entries by chapter name, one item1 row each, and on a tap starts ResultActivity
 * with that chapter name under the key "name". The list is kept as given and must hold only
 * ZzpBean objects, because binding and taps both cast its elements.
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
import com.selnetor.wrather.activity.ResultActivity;
import com.selnetor.wrather.bean.ZzpBean;

import java.util.List;

public class ZzpAdapter extends RecyclerView.Adapter<ZzpAdapter.ViewHolder> {

    private List zpList;
    private Context context;

    public ZzpAdapter(List zpList, Context context ) {
        this.zpList = zpList;
        this.context = context;
    }

    /**
     * Holds the single chapter-name view, found once per row so later binds of a recycled row skip
     * the lookup.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name_p;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_name_p = view.findViewById(R.id.tv_name_p);
        }
    }

    @NonNull
    @Override
    public ZzpAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item1, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Attached once per holder; the position is read at tap time, so a recycled row opens the
        // chapter it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  Intent intent = new Intent(context, ResultActivity.class);
                int position = viewHolder.getAdapterPosition();
                ZzpBean zzp = (ZzpBean) zpList.get(position);
                String chapterName = zzp.getChaptername();
                // The chapter name shown in the row is the only value passed on to ResultActivity.
                intent.putExtra("name", chapterName);
                context.startActivity(intent);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ZzpAdapter.ViewHolder viewHolder, int i) {
        ZzpBean zzp = (ZzpBean) zpList.get(i);
        viewHolder.tv_name_p.setText(zzp.getChaptername());

    }

    @Override
    public int getItemCount() {
        // The count is read from the list each time, so the list must not be null.
        return zpList.size();
    }



}
