package app.game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The runnable for fetching one url.
 */
public final class UrlFetchTask implements Runnable {

	/** Delay in milliseconds */
    private final int delayMillis;

    /** Callback receiving the fetched data */
    private final DownloadCallback callback;

    /** The URL for fetching data from */
    private final String url;

    /**
     * Constructor.
     * @param delayMillis Delay in milliseconds
     * @param callback Callback receiving the fetched data
     * @param url The URL for fetching data from
     */
    public UrlFetchTask(final int delayMillis,
            final DownloadCallback callback,  final String url) {
        this.delayMillis = delayMillis;
        this.callback = callback;
        this.url = url;

    }

    /**
     * Fetches data from the remote URL.
     */
    @Override
    public void run() {
        // Callbacks run on whatever thread calls run.
        try {
            // A delay of zero or less fetches at once. An interrupted sleep is only logged, and
            // the fetch still goes ahead.
            if (delayMillis > 0) {
                Thread.sleep(delayMillis);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        DownloadCallback _callback = this.callback;
        String urlString = this.url;
        
        HttpClient client = new DefaultHttpClient();
        try {
        	HttpResponse response = null; 
            HttpGet get = new HttpGet(urlString);
            response = client.execute(get);
            
            // Any status other than 200 counts as a failure.
            if (response.getStatusLine().getStatusCode() == 200) //HTTP OK
            {
    			HttpEntity entity = response.getEntity();
    			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    			// The whole body is buffered in memory before onData receives it.
    			entity.writeTo(outputStream);
    			byte[] responseData = outputStream.toByteArray();
    			outputStream.close();
            	if (_callback != null) 
                {                      
                    _callback.onData(responseData);
                }               
            } else if (_callback != null) {
                _callback.onFailure();
            }
            

        } catch (ClientProtocolException e) {
            e.printStackTrace();

            if (_callback != null) {
                _callback.onFailure();
            }
        } catch (IOException e) {
            e.printStackTrace();

            if (_callback != null) {
                _callback.onFailure();
            }
        } finally {
            // Closes the client's connections, including one whose answer was not read.
            client.getConnectionManager().shutdown();
        }
        
    }
}
