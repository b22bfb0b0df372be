package com.syrirel.order.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syrirel.order.common.data.HomeBasicData;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader: a banner entry (HomeBasicData.BannerInfoBean) shows its showImg; any other
 * path (url string, resource id, Uri, File) is given to Glide as it is.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object source = path;
        if (path instanceof HomeBasicData.BannerInfoBean) {
            source = ((HomeBasicData.BannerInfoBean) path).getShowImg();
        }
        Glide.with(context).load(source).into(imageView);
    }
}
