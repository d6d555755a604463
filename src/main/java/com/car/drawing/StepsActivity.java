/*
 * Shows the drawing steps of one category as swipeable pages. The category id and title come from
 * the starting intent, and StepsAdapter supplies the step image names. A row of radio buttons, one
 * per page, mirrors the current page. The prev and next arrows hide at the ends, and a page
 * transformer fades and enlarges the outgoing page. An interstitial appears on every fifth page
 * and on back. On the last page the toolbar shows download and share actions, which save the
 * current step image as a JPEG in the public Pictures folder.
 */
package com.car.drawing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StepsActivity extends AppCompatActivity
{
    ViewPager steps;
    ImageView prev,next;
    RadioGroup page_nos;
    StepsAdapter adapter;
    AdView adview;
    /**
     * isSaved and path are set by saveImage, so sharing after any save reuses that file instead of
     * writing a new one.
     */
    boolean isSaved=false;
    String path=null;
    InterstitialAd ad;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        steps= (ViewPager) findViewById(R.id.step_imgs);
        prev= (ImageView) findViewById(R.id.prev);
        next= (ImageView) findViewById(R.id.next);
        page_nos= (RadioGroup) findViewById(R.id.pages);
        adview = (AdView) findViewById(R.id.adView);
        adview.loadAd(new AdRequest.Builder().addTestDevice("8816736FFB2B801657D8E2BE4602F361").build());
        ad=new InterstitialAd(this);
        ad.setAdUnitId(getString(R.string.full_screen_ad));
        ad.loadAd(new AdRequest.Builder().addTestDevice("8816736FFB2B801657D8E2BE4602F361").build());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ad.loadAd(new AdRequest.Builder().addTestDevice("8816736FFB2B801657D8E2BE4602F361").build());
            }
        });
        Intent i=getIntent();
        // Defaults to category 0 when the extra is absent.
        int id=i.getIntExtra("cat_id",0);
        String title=i.getStringExtra("title");
        getSupportActionBar().setTitle(title);
        // The adapter must exist before the loop, which needs its page count.
        adapter=new StepsAdapter(this,id);
        steps.setAdapter(adapter);
        // One radio button per step, its id and tag being the page index
        for(int j=0;j<adapter.getCount();j++)
        {
            RadioButton tmp= (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button,null,false);
            tmp.setTag(j);
            // The id equals the page index, so onPageSelected can find the matching button with
            // findViewById(position).
            tmp.setId(j);
            if(j==0)
                tmp.setChecked(true);
            tmp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    // RadioGroup also fires this with false on the button it unchecks; only the
                    // newly checked one moves the pager.
                    if(b)
                        steps.setCurrentItem(Integer.parseInt(compoundButton.getTag().toString()));
                }
            });
            page_nos.addView(tmp);
        }

        // The true argument draws pages in reverse order, so the incoming page can be drawn over
        // the fading one.
        steps.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {

                int pageWidth = view.getWidth();
                // position is relative to the current page: -1 is one page to the left, 0 is
                // centred, and 1 is one page to the right.
                if (position < -1)
                view.setAlpha(0);
                else if (position <= 0)
                {
                    view.setAlpha(1);
                    view.setTranslationX(0);
                    view.setScaleX(1);
                    view.setScaleY(1);
                }
                else if (position <= 1)
                {
                    // Keep the page in place while it fades out and grows
                    view.setAlpha(1 - position);
                    // Translation cancels the slide, and scale is 1 + position; at position 0.5
                    // the page has alpha 0.5, scale 1.5, and is shifted back half a width.
                    view.setTranslationX(-position * pageWidth);
                    view.setScaleX((-1 * (1 - Math.abs(position))) + 2);
                    view.setScaleY((-1 * (1 - Math.abs(position))) + 2);
                }
                else
                    view.setAlpha(0);
            }

        });
        steps.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int prevPage;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               // The arrows track the left-most visible page, hiding prev on the first page and
               // next on the last.
               if(position==0)
                   prev.setVisibility(View.GONE);
                else
                   prev.setVisibility(View.VISIBLE);
                if(position==steps.getAdapter().getCount()-1)
                    next.setVisibility(View.GONE);
                else
                    next.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageSelected(int position) {
                // The interstitial shows at page indexes 5, 10 and 15, but not at 0.
                if(position%5==0 && position!=0)ad.show();
                 // Clicking the matching button keeps the indicator in step; its listener then
                 // asks for the page that is already current.
                 page_nos.findViewById(position).performClick();
                // Download and share appear only on the final step.
                if(position==steps.getAdapter().getCount()-1)
                {
                    toolbar.getMenu().
                            findItem(R.id.act_download).setVisible(true);
                    toolbar.getMenu().findItem(R.id.act_share).setVisible(true);
                }
                else
                {
                    toolbar.getMenu().findItem(R.id.act_download).setVisible(false);
                    toolbar.getMenu().findItem(R.id.act_share).setVisible(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * On the last page this arrow is already hidden by onPageScrolled.
     */
    public void next(View v)
    {
        if(steps.getCurrentItem()<steps.getAdapter().getCount())
        steps.setCurrentItem(steps.getCurrentItem()+1);
    }

    public void prev(View v)
    {
        if(steps.getCurrentItem()>0)
        steps.setCurrentItem(steps.getCurrentItem()-1);
    }

    @Override
    public void onBackPressed() {
        ad.show();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater=new MenuInflater(this);
        inflater.inflate(R.menu.action_menu,menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The current step's asset is decoded on each menu selection; if it can't be read, b stays
        // null.
        Bitmap b=null;
        try {
            b=BitmapFactory.decodeStream(getAssets().open("imgs/"+adapter.steps.get(steps.getCurrentItem())));
        } catch (IOException e) {
            e.printStackTrace();
        }

        switch (item.getItemId())
        {
            case R.id.act_share:
                    // Saves only when nothing has been saved yet; a null path means the save
                    // failed, and no share intent is sent.
                    if(!isSaved && path==null)
                        path=saveImage(b);
                    if(path==null)
                        break;
                    Intent i=new Intent(Intent.ACTION_SEND);
                    i.setType("image/jpeg");
                    i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                    startActivity(i);
                break;
            case R.id.act_download:
                // Each download writes a new file and also updates path.
                if(saveImage(b)!=null)
                    Toast.makeText(this, "Image Downloaded", Toast.LENGTH_SHORT).show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Saves to Pictures/How To Draw Car, naming the file Car-1 when the folder is new, otherwise
     * Car-(entries+1). For example, with Car-1 and Car-3 present, the name Car-3 is taken, so the
     * loop settles on Car-2. Returns the absolute path, or null on IOException, including when the
     * folder can't be created.
     */
    private String saveImage(Bitmap img)
    {
        try {
            String basePath= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/How To Draw Car";
            File img_Store = new File(basePath);
            String fileName="Car-1";
            if (!img_Store.exists())
                img_Store.mkdir();
            else
                fileName="Car-"+(img_Store.list().length+1);
            File wallpaper=new File(basePath+File.separator+fileName+".jpg");
            // A name freed by a deleted file can repeat a later one; take the first free number.
            for(int n=2;wallpaper.exists();n++)
                wallpaper=new File(basePath+File.separator+"Car-"+n+".jpg");
            wallpaper.createNewFile();
            FileOutputStream out = new FileOutputStream(wallpaper);
            img.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            path=wallpaper.getAbsolutePath();
            isSaved=true;
            // The media scan makes the new file visible to gallery apps; the scan result is
            // ignored.
            MediaScannerConnection.scanFile(this, new String[]{path}, new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String s, Uri uri) {

                            }
                        });
            return wallpaper.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return null;
    }
}
