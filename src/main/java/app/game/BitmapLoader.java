/*
 * Finds the bitmap for a URL in three tiers: the memory cache, then a file in
 * AdScheduler.cacheDir, then a download on a new thread. Memory and file hits reach the listener
 * at once, on the caller's thread. A download reaches it through BitmapDownloadCallback, which
 * shares memoryCache and fills both tiers when the data decodes.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a bitmap and caches it in memory and on the disk.
 */
public final class BitmapLoader {

	//Singleton
	public static BitmapLoader instance;
	
	/**
	 * Memory cache
	 */
	BitmapCache memoryCache;
	
	
	
	public BitmapLoader()
	{
		memoryCache = new BitmapCache(this);
	}
	private Bitmap decodeAndCache(File file, String fileName)
	{

        Bitmap bitmapImage = null;
        InputStream fis;
        try {
			fis = new FileInputStream(file);      
	        bitmapImage = BitmapFactory.decodeStream(fis);
	        fis.close();
			if(memoryCache != null &&  bitmapImage != null)
				memoryCache.put(fileName, bitmapImage);

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}        
        return bitmapImage;
	}
	public final void loadBitmap(BitmapListener callback, String fileUrl)
	{
		// Returns without calling the listener for empty input or the text "null".
		if(fileUrl == null || fileUrl.equals("") || fileUrl.equalsIgnoreCase("null"))
			return;
				
		//file name without directory and extension
		String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.lastIndexOf("."));
		
		Bitmap bmp = null;
		//look it up in the memory cache
		if(memoryCache != null)
		{
			bmp = (Bitmap) memoryCache.get(fileName);
		}

		if(bmp != null)
		{
			//it was in memory
            if (callback != null) {
            	callback.onBitmapLoaded(bmp);
            }
			return;
		}
		

		// The key is the last path segment minus its extension, so "a/b/logo.png" gives "logo",
		// used as both cache key and file name.
		File file = new File(AdScheduler.cacheDir, fileName); 

		
		if(file.exists())
		{		
			// A file that fails to open or decode falls through to a download.
			bmp = decodeAndCache (file, fileName);
			if(bmp != null)
			{
				if (callback != null) 
		        	callback.onBitmapLoaded(bmp);

				return;
			}
			
		}
		
		BitmapDownloadCallback dCallback = new BitmapDownloadCallback( this, callback, fileName, file);
		UrlFetchTask qUrl = new UrlFetchTask(0, dCallback, fileUrl);
		
		new Thread(qUrl).start();
		
	}


}
