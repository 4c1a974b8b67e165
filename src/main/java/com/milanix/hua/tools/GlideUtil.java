/*
 * Wraps Glide image loading into an ImageView: plain loads from a resource id, string or Uri,
 * circle crops, and rounded-corner variants. The View overload ties the request to that view's
 * lifecycle instead of a Context. In every rounded method the radius first goes through
 * DpSpUtils.dip2px, because Glide's RoundedCorners takes pixels. The overloads without a dp
 * argument use a fixed 4.0F.
 */
package com.milanix.hua.tools;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vallevan.baselib.tools.DpSpUtils;

public class GlideUtil {
    public static void load(Context context, ImageView imageView, int mipmap) {
        Glide.with(context).load(mipmap).into(imageView);
    }

    public static void load(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(View view, ImageView imageView, String url) {
        Glide.with(view).load(url).into(imageView);
    }


    public static void loadCircle(Context context, ImageView imageView, String imageUrl) {
        // circleCrop center-crops the image to a square and masks it to a circle.
        Glide.with(context).load(imageUrl).circleCrop().into(imageView);
    }

    public static void loadCircle(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).circleCrop().into(imageView);
    }

    public static void loadRounded(Context context, ImageView imageView, String url, int dp) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image that
        // fills the view. loadRounded2 skips the crop and rounds the image as loaded.
        Glide.with(context).load(url)
                .transforms(new CenterCrop(), new RoundedCorners(DpSpUtils.dip2px(context, dp))).into(imageView);
    }

    public static void loadRounded2(Context context, ImageView imageView, String url, int dp) {
        Glide.with(context).load(url).transforms(new RoundedCorners(DpSpUtils.dip2px(context, dp))).into(imageView);
    }

    public static void loadRounded(Context context, ImageView imageView, String url) {
        // Unlike the dp overload, these three fixed-radius methods apply RoundedCorners alone,
        // without CenterCrop.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DpSpUtils.dip2px(context, 4.0F)));
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    public static void loadRounded(Context context, ImageView imageView, int id) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DpSpUtils.dip2px(context, 4.0F)));
        Glide.with(context).load(id).apply(requestOptions).into(imageView);
    }

    public static void loadRounded(Context context, ImageView imageView, Uri uri) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DpSpUtils.dip2px(context, 4.0F)));
        Glide.with(context).load(uri).apply(requestOptions).into(imageView);
    }

}
