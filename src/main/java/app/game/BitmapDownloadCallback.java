package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes downloaded image data, caches the bitmap in memory
 * and writes the data to the cache file.
 */
final class BitmapDownloadCallback implements DownloadCallback {
	private final File file;
	private final String cacheKey;
	private final BitmapListener listener;
	private BitmapLoader owner;
	
    BitmapDownloadCallback(BitmapLoader owner, BitmapListener callback,String cacheKey, File file)
    {
		this.owner = owner;
		this.listener = callback;
		this.cacheKey = cacheKey;
		this.file = file;
	}	
    
    @Override
    final public void onFailure()
    {
    	// Reports the failure with a null bitmap.
    	if (listener != null) 
    	{
        	// A failure reaches the listener the same way as undecodable data, as a null bitmap.
        	listener.onBitmapLoaded(null);
        } 
    }
    
    @Override
    final public void onData(byte[] data)
    {
    	FileOutputStream fos = null;
		Bitmap bitmapImage = BitmapFactory.decodeByteArray(data, 0,data.length);
	
        if (listener != null) 
        {
        	// The listener is told before caching and the file write, on the download thread.
        	listener.onBitmapLoaded(bitmapImage);
        }
        
        // Undecodable data is neither cached nor written, so the next load downloads again.
        if(bitmapImage == null)
        	return;
        
        if(owner.memoryCache != null)
        	owner.memoryCache.put(cacheKey,bitmapImage);
        
		try {
			 // The raw downloaded bytes are stored, not re-encoded. A write error is only logged,
			 // the file is closed, and the memory cache keeps the bitmap.
			 fos = new FileOutputStream(file);
			 fos.write(data);
			 fos.flush();
			 fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				fos.close();
			} catch (IOException ignored) {
			}
		}
    }
}
