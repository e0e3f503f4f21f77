/*
 * Supplies shared image display settings: each call returns a newly built DisplayImageOptions, and
 * the single img_load_default drawable stands in for loading, empty-address and failed images.
 */
package ellalix.mjn.tianshengclient.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import ellalix.mjn.tianshengclient.R;

public class ImageLoaderUtils {

    /** 加载中、地址为空和失败时都显示默认图，内存和磁盘都缓存 */
    public static DisplayImageOptions getOption() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_load_default)
                .showImageForEmptyUri(R.drawable.img_load_default)
                .showImageOnFail(R.drawable.img_load_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
