/*
 * Binds each MyVideoDataList entry to a grid row that shows a Glide-loaded frame of the video and
 * its file name. Tapping the row's play view stores the entry's path in Glob.videoPath and then
 * starts cration. cration reads that field as it is created, so the assignment must come before
 * startActivity.
 */
package newyear.newyearvideostatus;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.MyViewHolder> {

    private ArrayList<MyVideoDataList> my_video_arrayList = new ArrayList<>();
    private Context context;

    public MyVideoAdapter(ArrayList<MyVideoDataList> my_video_arrayList, Context context) {
        // Keeps the caller's list itself rather than a copy, which replaces the empty list from
        // the field initializer.
        this.my_video_arrayList = my_video_arrayList;
        this.context = context;
    }


    @Override
    public MyVideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myvideo_row, parent, false);
        return new MyVideoAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyVideoAdapter.MyViewHolder holder, final int position) {
        // The entry is captured at bind time, so the click listener below uses the path of the row
        // as bound now.
        final MyVideoDataList myVideoDataList = my_video_arrayList.get(position);
        Glide.with(context)
                .load(myVideoDataList.getPath())
                .into(holder.ivVideo);
        File file = new File(myVideoDataList.getPath());
        // Shows only the last path segment, for example "clip.mp4" for "/…/New Year Video
        // Status/clip.mp4".
        holder.tvVideoname.setText(file.getName());
        holder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set before the activity starts, because cration reads Glob.videoPath in onCreate
                // to play, delete and share.
                Glob.videoPath = myVideoDataList.getPath();
                // Starts the activity from the Context given to the constructor, which
                // MyVideoActivity passes as itself.
                Intent intent = new Intent(context, cration.class);
                context.startActivity(intent);






            }
        });

    }

    @Override
    public int getItemCount() {
        return my_video_arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvVideoname;
        private ImageView ivVideo;
        private ImageView ivPlay;
        private LinearLayout rlMain;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvVideoname = itemView.findViewById(R.id.tvVideoname);
            ivVideo = itemView.findViewById(R.id.ivVideo);
            // The play control is the view with id pl, and only that view gets a click listener in
            // onBindViewHolder.
            ivPlay = itemView.findViewById(R.id.pl);
            rlMain = itemView.findViewById(R.id.rlMain);


        }
    }
}
