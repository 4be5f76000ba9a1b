/*
 * Shows each class as a button in a RecyclerView, and tapping one saves its class id and opens
 * Dashboard. Binding writes the item's name onto the class_view button. The click handler stores
 * class_id in the Class_detail preferences before starting the activity, so Dashboard can read the
 * choice from there. row and clickedRow are fields shared by all binds and clicks.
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
import com.zennotec.beans.topics_list;

import java.util.List;

public class topics_adapter extends RecyclerView.Adapter<topics_adapter.MyViewHolder> {
    /**
     * row holds the item bound last, not this holder's, so clicks read clickedRow from the list
     * again.
     */
    topics_list row,clickedRow;

    private List<topics_list> topicsList;




    View itemView;


    private Context mContext;

    private List<topics_list> topicsListFiltered;

    public topics_adapter(Context mContext, List<topics_list> topicsListFiltered) {
        this.mContext = mContext;
        this.topicsListFiltered = topicsListFiltered;
        topicsList = topicsListFiltered;
    }

    @Override
    public int getItemCount() {
        return topicsList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself.
        itemView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        row = topicsList.get(position);
        Log.e("name",row.getName());
        String name = row.getName();
        holder.btClass.setText(name);

        holder.btClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; an item moved without a rebind would
                // resolve to whatever now sits at that index.
                clickedRow = topicsList.get(position);
                String class_id = clickedRow.getClassId();


                // commit writes synchronously, so the id is already stored when Dashboard starts
                // and reads it.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("Class_detail", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("class_id",class_id);
                editor.commit();
                editor.apply();


                Intent intent = new Intent(mContext, Dashboard.class);
                // Needed by startActivity when mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                }
        });

    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


        TextView TvCatname, TvComment;

        LinearLayout ll_cat_home;
        Button btClass;


        public ItemClickListener itemClickListener;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Only the class button is looked up; the other view fields stay null.
            btClass = itemView.findViewById(R.id.btClass);


        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {

            itemClickListener.onClick(v, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            itemClickListener.onClick(v, getPosition(), true);
            return true;
        }

    }
}
