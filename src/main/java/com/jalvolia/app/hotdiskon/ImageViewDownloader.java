/*
 * Downloads an image from a URL on a background thread and shows it in an ImageView when done.
 * setImageURL and setImageViewDisplay must both be called before execute, because the task reads
 * those fields and ignores its parameters.
 */
package com.jalvolia.app.hotdiskon;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageViewDownloader extends AsyncTask<Object, Integer, Long> {
	String globalImageURL;
	Drawable globalImageDrawable;
	ImageView globalImageViewDisplay;

	// Set ImageURL
	public void setImageURL(String url) {
		globalImageURL = url;
	}
	
	// Set ImageViewDisplay
	public void setImageViewDisplay(ImageView lImageViewDisplay) {
		globalImageViewDisplay = lImageViewDisplay;
	}

	// Download Image
	protected Long doInBackground(Object... params) {
		
        Object imageContent = null;
        
        try {
            URL url = new URL(globalImageURL);
            // The fetched content is treated as an InputStream and decoded into a Drawable below.
            imageContent = url.getContent();
        }catch (Exception e) {
            e.printStackTrace();
        }
        
		globalImageDrawable = Drawable.createFromStream((InputStream) imageContent, "src");
		
		if (imageContent != null) {
			try {
				((InputStream) imageContent).close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The result is a fixed value that onPostExecute ignores.
		return 1L;
	}

	// Display Image
    protected void onPostExecute(Long result) {
    	// onPostExecute runs on the UI thread, so the view can be updated here.
    	globalImageViewDisplay.setImageDrawable(globalImageDrawable);
    }
}
