package com.elsania.memoreminders.helper;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class IconHelper {

    public static void cacheBitmap(Bitmap icon){
        try(OutputStream stream = new FileOutputStream("/someLocation/someFileName.jpg")){

            // Write a compressed PNG version of the bitmap into the stream.
            icon.compress(Bitmap.CompressFormat.PNG, 100, stream);


        }catch(Exception e){}
    }
}
