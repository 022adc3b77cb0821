package com.galmenix.tube;

import android.app.Application;
import android.content.Context;

import com.galmenix.util.AppInitializer;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e;

public class MusicApplication extends Application {
	
	private static MusicApplication _confirmApplication;
	
	@Override
	public void onCreate() {
        super.onCreate();
        try
        {
            c_2 options = new c_2.a_2().b().a().c().d().e().f();
            e config = new e.a_2(getApplicationContext()).a(options).a();
            d_2.a().a(config);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A separate try means a failure in the block above still lets this initialization run.
        try
        {
            AppInitializer.initialize();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Assigned only after both setup blocks, so getContext() returns null while they run and
        // before onCreate.
        _confirmApplication = this;
    }  
	
	public static Context getContext(){
		return _confirmApplication;
	}

}
