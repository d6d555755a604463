/*
 * Fetches the promoted-app list off the main thread and shows it in MoreAppsActivity's grid. A
 * progress dialog appears first. The background step downloads JSON from the URL in a string
 * resource and maps each List_Promote entry to an ImageData: the title goes to name, the link to
 * level and the icon to image. Back on the UI thread, the dialog is dismissed and a GridAdapter is
 * installed. The context must be a MoreAppsActivity because of the cast in onPostExecute.
 */
package com.car.drawing;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadApps extends AsyncTask <Void,Void,List>
{

    Context c;
    ProgressDialog progressDialog;
    public LoadApps(Context c)
    {
       this.c=c;
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog=new ProgressDialog(c);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected List doInBackground(Void... voids)
    {
        // Any exception stops parsing and keeps the entries added so far; for example, if the
        // third entry lacks its icon key, two apps are shown.
        List<ImageData> appDetail = new ArrayList<>();
        HttpURLConnection con=null;
        try
        {

            URL url=new URL(c.getString(R.string.app_list_url));
            con=(HttpURLConnection) url.openConnection();
            InputStream in=new BufferedInputStream(con.getInputStream());
            String res=streamToString(in);
            if(res!=null)
            {
                // An empty response makes this constructor throw, which ends up as an empty list.
                JSONObject arrayJSON=new JSONObject(res);
                // A missing key yields null here, and the result is an empty list.
                JSONArray array=arrayJSON.optJSONArray("List_Promote");
                if(array!=null)
                {
                    for(int i=0;i<array.length();i++)
                    {
                        ImageData tmp=new ImageData();
                        JSONObject tmpJSON=array.optJSONObject(i);
                        tmp.setName(tmpJSON.getString(c.getString(R.string.app_title)));
                        // GridAdapter later opens this link when a promoted app is clicked.
                        tmp.setLevel(tmpJSON.getString(c.getString(R.string.app_link)));
                        tmp.setImage(tmpJSON.getString(c.getString(R.string.app_icon)));
                        appDetail.add(tmp);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            con.disconnect();
        }
         return appDetail;
    }

    @Override
    protected void onPostExecute(List list)
    {
        if (list != null)
        {
            if(progressDialog.isShowing())
                progressDialog.cancel();

            GridAdapter adapter=new GridAdapter(c, new ArrayList<>(list));

            ((MoreAppsActivity)c).app_grid.setAdapter(adapter);
        }

    }

    /**
     * Reads the stream to its end and closes it. Lines are joined without separators, so
     * "{\"a\":\n1}" becomes "{\"a\":1}".
     */
    public String streamToString(InputStream in)
    {
        String json="";
        Scanner s=new Scanner(in);
        while(s.hasNext())
        {
            json+=s.nextLine();
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return json;
    }
}
