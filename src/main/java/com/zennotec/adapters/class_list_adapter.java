/*
 * Renders class names as buttons in the class_view layout. Clicking a button saves that class's id
 * as class_id in the "Class_detail" preferences and then starts Dashboard. The preference is
 * written before the activity starts, so the write happens before Dashboard is launched. classList
 * and classListFiltered refer to the same list passed to the constructor.
 */
package com.zennotec.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.Utils.ItemClickListener;
import com.zennotec.activities.Dashboard;
import com.zennotec.beans.class_list;

import java.util.List;

public class class_list_adapter extends RecyclerView.Adapter<class_list_adapter.MyViewHolder> {
    private List<class_list> classListFiltered;
    private List<class_list> classList;
    /**
     * These are adapter-wide fields overwritten on every bind and click. The listener re-reads
     * classList at its captured position rather than using row, because row will hold whichever
     * item was bound last.
     */
    class_list row, clickedRow;
    private Context mContext;
    /**
     * Holds only the most recently inflated row view.
     */
    View itemView;
     public class_list_adapter(Context mContext, List<class_list> classListFiltered) {
        this.mContext = mContext;
        this.classListFiltered = classListFiltered;
        this.classList = classListFiltered;
    }

    @Override
    public int getItemCount() {
        return classList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.class_view, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        row = classList.get(position);
        // Logs every bound name at error level.
        Log.e("name",row.getName());
        String name=row.getName();
        holder.btClass.setText(name);
         holder.btClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedRow = classList.get(position);
                String StClass_id = clickedRow.getClassId();

                SharedPreferences sharedPreferences = mContext.getSharedPreferences("Class_detail",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("class_id", StClass_id);
                // commit writes synchronously and reports success, and the apply that follows
                // queues the same values again.
                editor.commit();
                editor.apply();
                 Intent homeIntent = new Intent(mContext, Dashboard.class);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(homeIntent);
            }
        });
    }

    /**
     * onClick and onLongClick forward to itemClickListener with the holder position and a
     * long-press flag. setClickListener must be called first, because itemClickListener starts
     * null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ItemClickListener itemClickListener;
        TextView TvCatname,TvComment;
        LinearLayout ll_cat_home;
        Button btClass;

        public MyViewHolder(View view) {
            super(view);
            btClass = view.findViewById(R.id.btClass);

        }

        @Override
        public void onClick(View view) {
            itemClickListener.onClick(view, getPosition(), false);
        }


        public void setClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public boolean onLongClick(View view) {
            itemClickListener.onClick(view, getPosition(), true);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
}
