package com.car.drawing;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The bundled drawings and their steps, in a database built from assets/cars.sql when it is first
 * opened.
 */
public class DBAdapter extends SQLiteOpenHelper
{
    Context context;

    public DBAdapter(Context context)
    {
        super(context, "cars.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            // The script holds one statement per ';'
            Scanner s = new Scanner(context.getAssets().open("cars.sql")).useDelimiter(";");
            while (s.hasNext())
            {
                String sql = s.next().trim();
                if (!sql.isEmpty())
                    db.execSQL(sql);
            }
            s.close();
        } catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /** Every drawing in id order, its step count being its rows of steps. */
    public ArrayList<ImageData> getDrawings()
    {
        ArrayList<ImageData> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT d.id, d.name, d.image, d.level, COUNT(s.id)"
                + " FROM drawings d LEFT JOIN steps s ON s.cat_id = d.id GROUP BY d.id ORDER BY d.id", null);
        while (c.moveToNext())
        {
            ImageData tmp = new ImageData();
            tmp.setId(c.getInt(0));
            tmp.setName(c.getString(1));
            tmp.setImage(c.getString(2));
            tmp.setLevel(c.getString(3));
            tmp.setStep(c.getInt(4));
            list.add(tmp);
        }
        c.close();
        close();
        return list;
    }

    /** The step image names of one drawing, in step order. */
    public ArrayList<String> getSteps(int cat_id)
    {
        ArrayList<String> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT image FROM steps WHERE cat_id = ? ORDER BY id",
                new String[]{String.valueOf(cat_id)});
        while (c.moveToNext())
            list.add(c.getString(0));
        c.close();
        close();
        return list;
    }
}
