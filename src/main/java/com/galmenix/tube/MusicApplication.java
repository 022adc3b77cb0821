/*
 * Configures the shared image loader with cached, RGB_565 defaults at process start, runs the app
 * initializer, and stores the Application in a static field for getContext.
 */
package com.galmenix.tube;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.galmenix.util.AppInitializer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MusicApplication extends Application {
	
	private static MusicApplication instance;
	
	@Override
	public void onCreate() {
        super.onCreate();
        // Separate try blocks let the initializer run, and the instance be stored, even if
        // image-loader setup throws.
        try
        {
            // RGB_565 halves bitmap memory compared with ARGB_8888 but drops alpha.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .resetViewBeforeLoading(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .defaultDisplayImageOptions(options).build();
            ImageLoader.getInstance().init(config);
        }catch (Exception e){
            e.printStackTrace();
        }
        try
        {
            AppInitializer.initialize();
        }catch (Exception e){
            e.printStackTrace();
        }

        instance = this;
    }  
	
	/**
	 * Returns null until onCreate has reached its last line.
	 */
	public static Context getContext(){
		return instance;
	}

}
