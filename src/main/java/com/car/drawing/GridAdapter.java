/*
 * Binds a list of ImageData into grid cells for two host screens. In MainActivity, images come
 * from bundled assets, a rating flag is read from shared preferences, and cells past the third get
 * a lock icon. In any other host, the image loads from a URL with Picasso and the cell is resized.
 * Clicking the image's parent opens StepsActivity, asks for a rating, or opens the item's level
 * string as a link. The isRated field is written while binding and read when the click happens.
 */
package com.car.drawing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder>
{
    /**
     * The concrete type of this context picks the branch in both binding and click handling.
     */
    Context context;
    /**
     * Elements are cast to ImageData in onBindViewHolder.
     */
    ArrayList list;
    public static final int AD=0;
    public static final int DATA=1;
    public static final int AD_ROW = 3;
    /**
     * One field shared by every cell, holding the flag read during the most recent MainActivity
     * bind.
     */
    boolean isRated = false;

    public GridAdapter(Context context, ArrayList<ImageData> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // The lock drawable below is only ever set, never cleared, so a reused holder could carry
        // a lock onto an unlocked position.
        holder.setIsRecyclable(false);
        final ImageData tmp = (ImageData) list.get(position);
        try
        {
            if (context instanceof MainActivity)
            {
                // A missing asset throws IOException, which skips the rest of this block, but
                // name, steps and level are still bound after the catch.
                Bitmap img = BitmapFactory.decodeStream(context.getAssets().open("imgs/" + tmp.getImage()));
                holder.image.setImageBitmap(img);
                SharedPreferences preference = context.getSharedPreferences(context.getString(R.string.shared_pref_name), Context.MODE_PRIVATE);
                isRated = preference.getBoolean(context.getString(R.string.shared_pref_rate), false);
                // Only the first three items are unlocked until the app has been rated
                if (position>2 && !isRated)
                holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_outline_black_24dp,0,0,0);

            } else {
                // Sizes are given in dp and converted to pixels: 100 max image height, 10 padding
                // and 200 row height.
                holder.image.setMaxHeight((int) GridSpacingItemDecoration.dptoPx(100, context));
                int margin = (int)GridSpacingItemDecoration.dptoPx(10,context);
                holder.image.setPadding(margin,margin,margin,margin);
                holder.itemView.getLayoutParams().height = (int)GridSpacingItemDecoration.dptoPx(200,context);
                Picasso.with(context).load(tmp.getImage()).into(holder.image);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        // A step count of 0 leaves the steps text as the layout sets it.
        if (tmp.getStep() != 0)
            holder.steps.setText(tmp.getStep() + " Steps");
        holder.name.setText(tmp.getName());
        if (context instanceof MoreAppsActivity)
        {
            holder.steps.setVisibility(View.GONE);
            holder.level.setVisibility(View.GONE);
        } else
        {
            holder.level.setText("" + tmp.getLevel());
            // A level other than these three keeps the layout's default background.
            switch (tmp.getLevel())
            {
                case "Easy":
                    holder.level.setBackgroundColor(context.getResources().getColor(android.R.color.holo_green_light));
                    break;
                case "Normal":
                    holder.level.setBackgroundColor(context.getResources().getColor(android.R.color.holo_orange_light));
                    break;
                case "Hard":
                    holder.level.setBackgroundColor(context.getResources().getColor(android.R.color.holo_red_light));
                    break;
            }
        }
        ((View) holder.image.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof MainActivity) {
                    // Unrated, position 1 opens details and position 5 shows the rating dialog;
                    // rated, every position opens details.
                    if (!isRated && position < 3)
                        toDetails(tmp);
                    else if (isRated)
                        toDetails(tmp);
                    else
                        MainActivity.rateDialog(context);
                } else {
                    // For promoted apps the level field holds the store link
                    Intent playStore = new Intent(Intent.ACTION_VIEW);
                    playStore.setData(Uri.parse(tmp.getLevel()));
                    playStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(playStore);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The extra keys must match what StepsActivity reads; it reads cat_id and title.
     */
    private void toDetails(ImageData tmp){
        Intent stepsActivity=new Intent(context,StepsActivity.class);
        stepsActivity.putExtra("cat_id",tmp.getId());
        stepsActivity.putExtra("title",tmp.getName());
        stepsActivity.putExtra("steps",tmp.getStep());
        context.startActivity(stepsActivity);
    }

    /**
     * Looks up the four child views of grid_item once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, level, steps;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.title);
            level = (TextView) itemView.findViewById(R.id.level);
            steps = (TextView) itemView.findViewById(R.id.steps);
            image = (ImageView) itemView.findViewById(R.id.img);
        }

    }
}
