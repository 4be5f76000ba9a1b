/*
 * Lists courses by name in the course_view layout, one tappable row each. Tapping a row copies the
 * course's subject id, name, chapter count and video count into the "Course_detail" preferences
 * and then starts Chapters. The preferences are written before the activity starts, so the values
 * are stored before Chapters is launched. courseList and courseListFiltered refer to the same list
 * given to the constructor.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.Utils.ItemClickListener;
import com.zennotec.activities.Chapters;
import com.zennotec.beans.course_list;

import java.util.List;

public class course_adapter extends RecyclerView.Adapter<course_adapter.MyViewHolder> {
    private List<course_list> courseListFiltered;
    private List<course_list> courseList;
    /**
     * These are shared across all rows and overwritten on each bind and click. The click handler
     * reloads its item by the captured position instead of trusting row, which holds whichever
     * item was bound last.
     */
    course_list row, clickedRow;
    private Context mContext;
    View itemView;
     public course_adapter(Context mContext, List<course_list> courseListFiltered) {
        // Both list fields alias the caller's list, so later changes to it show up here once the
        // adapter is notified.
        this.mContext = mContext;
        this.courseListFiltered = courseListFiltered;
        this.courseList = courseListFiltered;
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_view, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        row = courseList.get(position);
        // Every bind logs the course name at error level.
        Log.e("name",row.getName());
        String name=row.getName();
        holder.tv_course_name.setText(name);
         holder.llCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is bound, so the handler reads the item that
                // was at that index at bind time.
                clickedRow = courseList.get(position);
                String subjectId = clickedRow.getSubjectId();

                SharedPreferences sharedPreferences = mContext.getSharedPreferences("Course_detail",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The key is course_id, but the value stored is the subject id.
                editor.putString("course_id", subjectId);
                editor.putString("course_name", clickedRow.getName());
                // The chapter and video counts are stored as the strings the bean returns.
                editor.putString("chap_count", clickedRow.getNu_chap());
                editor.putString("video_count", clickedRow.getNu_vid());
                editor.commit();
                editor.apply();
                 Intent courseIntent = new Intent(mContext, Chapters.class);
                // FLAG_ACTIVITY_NEW_TASK lets the launch work when mContext is not an Activity.
                courseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(courseIntent);
            }
        });
    }

    /**
     * The click and long-click handlers pass the holder position to itemClickListener, with false
     * for a tap and true for a long press. setClickListener must be called before either handler
     * fires, because the listener starts null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ItemClickListener itemClickListener;
        TextView TvCatname,TvComment,tv_course_name;
        LinearLayout llCourse;

        public MyViewHolder(View view) {
            super(view);
            llCourse = view.findViewById(R.id.llCourse);
            tv_course_name=view.findViewById(R.id.tv_course_name);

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
            // Returning true marks the long press as handled, so no ordinary click follows it.
            return true;
        }
    }
}
