/*
 * Pager adapter whose pages each show one step image of a category. The constructor takes the
 * ordered list of step asset names from DBAdapter. Each page inflates step_image, decodes
 * imgs/<name> from assets, and adds itself to the container. The pager matches pages by identity
 * of the returned view.
 */
package com.car.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StepsAdapter extends PagerAdapter
{
    Context context;
    /**
     * StepsActivity reads this list directly to find the image of the current page.
     */
    ArrayList steps;
    /**
     * Overwritten on every instantiation, so it holds only the most recently created page.
     */
    View v;
    TextView step,level,name;
    ImageView image;
    public StepsAdapter(Context context, int cat_id)
    {
        this.context=context;
        DBAdapter db=new DBAdapter(context);
        steps=db.getSteps(cat_id);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        v= LayoutInflater.from(context).inflate(R.layout.step_image,null,false);
        ImageView tmpImg= (ImageView) v.findViewById(R.id.step_view);
        try
        {
            // A missing asset leaves the page blank, but the page is still added.
            InputStream in=context.getAssets().open("imgs/"+steps.get(position));
            Bitmap tmp= BitmapFactory.decodeStream(in);
            in.close();
            tmpImg.setImageBitmap(tmp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        container.addView(v);
        return v;
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
