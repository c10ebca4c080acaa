/*
 * Application object created once per process. onCreate stores itself for getInstance, sets the
 * storage paths in Constants, and builds the image loader's disk cache under those paths. It also
 * starts push messaging. The WeChat and QQ handles and the newest APK address live here for other
 * screens to share.
 */
package com.fenrotia.resource.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.fenrotia.resource.common.Constants;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.File;

public class MyApplication extends Application {
	/**
	 * Set only in onCreate; getInstance returns null before that runs.
	 */
	private static MyApplication instance;
	// 微信与QQ的接口实例，首次使用时创建
	public IWXAPI mWeixinAPI;
	public Tencent mTencentAPI;
	// 新版本安装包地址
	private String apkurl;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must run before initImageLoader, whose disk cache reads CACHE_PATH and would otherwise
		// get null.
		Constants.init(this);
		initImageLoader();
		JPushInterface.init(this);
	}

	/** 图片加载：内存与磁盘缓存，磁盘缓存在缓存目录 **/
	private void initImageLoader() {
		// These become the defaults, so every displayImage call without its own options caches in
		// memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options)
				.diskCache(new UnlimitedDiskCache(new File(Constants.CACHE_PATH)))
				.build();
		ImageLoader.getInstance().init(config);
	}

	public String getApkurl() {
		return apkurl;
	}

	public void setApkurl(String apkurl) {
		this.apkurl = apkurl;
	}
}
