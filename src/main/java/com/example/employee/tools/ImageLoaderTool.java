package com.example.employee.tools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for ImageLoader: the given image while loading, for an empty url and on failure.
 */
public class ImageLoaderTool {

	public static DisplayImageOptions setImageOptions(int resId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
