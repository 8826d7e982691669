package com.evratec;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows the image at a URL in a view without blocking the caller, through universal-image-loader.
 */
public class ImageDownloader {

	public static void download(String url, ImageView view) {
		ImageLoader loader = ImageLoader.getInstance();
		// The loader is one per process: only the first call configures it, and with the
		// application context rather than the view's.
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		loader.displayImage(url, view);
	}
}
