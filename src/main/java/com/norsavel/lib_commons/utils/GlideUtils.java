/*
 * Static helpers that start Glide image loads into an ImageView from a path string, a drawable
 * resource id, or any model object for the circular variants. The load and loader methods share
 * one flow: they return early on a null view (and, for string paths, on a path that is empty or
 * under five characters), then look at the view's own context. A finishing Activity stops the
 * load, a live Activity scopes the request to that Activity, and otherwise the context argument is
 * used. Every request keeps the memory cache on and uses DiskCacheStrategy.ALL, and no state is
 * kept between calls.
 */
package com.norsavel.lib_commons.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.norsavel.lib_commons.R;

public class GlideUtils {
    public static void init(Context context){

    }
    /**
     * 加载网络图
     *
     * @param context
     * @param imageView
     * @param path
     * @html path 地址全路径
     */

    public static void load(Context context, ImageView imageView, String path) {
        // Drops the call for a null view or a path that is empty or shorter than five characters,
        // e.g. "a.png" (5) passes but "x.jp" (4) is dropped. A view inside a finishing Activity
        // gets nothing; a live Activity scopes the request to its lifecycle, otherwise the passed
        // context is used. Both listener callbacks return false, so Glide still sets the image or
        // the error drawable itself.
        if(imageView==null){
            return;
        }
        if (TextUtils.isEmpty(path) || path.length() < 5) {
            return;
        }
        Activity act = null;
        Context context2 = imageView.getContext();
        if (context2 instanceof Activity) {
            act = (Activity) context2;
            if(act.isFinishing()) return;
        }
        if (act != null) {
            // One image serves as both placeholder and error; skipMemoryCache(false) keeps the
            // memory cache in use, and DiskCacheStrategy.ALL stores both the fetched data and the
            // decoded result on disk.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.empty_picture).error(R.mipmap.empty_picture)
                    .skipMemoryCache(false).priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with((Activity) context2).load(path).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.empty_picture).error(R.mipmap.empty_picture).skipMemoryCache(false).priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(path).apply(options).into(imageView);
        }
    }
    /**
     * Runs the same checks and the same Activity-or-context choice as the string load, with an
     * Application as the fallback context and no listener attached.
     */
    public static void loader(Application context, ImageView imageView, String path) {
        if(imageView==null){
            return;
        }
        if (TextUtils.isEmpty(path) || path.length() < 5) {
            return;
        }

        Activity act=null;
        Context context2 = imageView.getContext();
        if (context2 instanceof Activity) {
            act = (Activity) context2;
            if(act.isFinishing()) return;
        }
        if (act != null) {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.empty_picture).error(R.mipmap.empty_picture)
                    .skipMemoryCache(false).priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(act).load(path).apply(options).into(imageView);
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.empty_picture).error(R.mipmap.empty_picture).skipMemoryCache(false).priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(path).apply(options).into(imageView);
        }
    }


    /**
     * 加载本地图
     *
     * @param context
     * @param imageView
     * @param res
     */

    public static void load(Context context, ImageView imageView, int res) {
        // Loads a drawable resource id. There is no path length check here, only the null view and
        // finishing Activity checks before the same Activity-or-context choice.
        if(imageView==null){
            return;
        }
        Activity act=null;
        Context context2 = imageView.getContext();
        if (context2 instanceof Activity) {
            act = (Activity) context2;
            if(act.isFinishing()) return;
        }
        if (act != null) {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.empty_picture).error(R.mipmap.empty_picture)
                    .skipMemoryCache(false).priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with((Activity) context2).load(res).apply(options).into(imageView);
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.empty_picture).error(R.mipmap.empty_picture).skipMemoryCache(false).priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(res).apply(options).into(imageView);
        }
    }

    /**
     * 加载网络图
     *
     * @param context
     * @param imageView
     * @param res       未使用
     * @param path    网路图
     */
    public static void load(Context context, ImageView imageView, int res, String path) {
        // Runs the same checks and context choice as the string load, but with no listener; the
        // placeholder and error image come from the shared picture, whatever value is passed in.
        if(imageView==null){
            return;
        }
        if (TextUtils.isEmpty(path) || path.length() < 5) {
            return;
        }

        Activity act=null;
        Context context2 = imageView.getContext();
        if (context2 instanceof Activity) {
            act = (Activity) context2;
            if(act.isFinishing()) return;
        }
        if (act != null) {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.empty_picture).error(R.mipmap.empty_picture)
                    .skipMemoryCache(false).priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(act).load(path).apply(options).into(imageView);
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.empty_picture).error(R.mipmap.empty_picture).skipMemoryCache(false).priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(path).apply(options).into(imageView);
        }
    }


    /**
     * 适应宽度伸缩图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadIntoUseFitWidth(Context context, final String url, final ImageView imageView) {



        // Uses the given context directly, with no null, path or Activity checks. The listener
        // resizes the view once the image is ready and returns false so Glide still sets the
        // drawable; a failed load also returns false, which leaves the error image to Glide.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.empty_picture).error(R.mipmap.empty_picture)
                .skipMemoryCache(false).priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only a BitmapDrawable result resizes the view; other drawables are set as they are.
                        if (!(resource instanceof BitmapDrawable)) {
                            return false;
                        }
                        BitmapDrawable drawable = (BitmapDrawable) resource;
                        Bitmap bitmap = drawable.getBitmap();
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // Width is the view's content width, e.g. 400 px wide with 16 px padding
                        // on each side gives 368. Before the view has been laid out the bitmap's own
                        // width is used instead. Height keeps the bitmap's aspect ratio.
                        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                        if (vw <= 0) {
                            vw = bitmap.getWidth();
                        }
                        params.width = vw;
                        // E.g. a 1000×500 bitmap in a 368 px content width gives a height of
                        // round(500 × 368 / 1000) = 184.
                        params.height = Math.round((float) bitmap.getHeight() * vw / bitmap.getWidth());
                        imageView.setLayoutParams(params);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }


    /**
     * 加载圆形图
     *
     * @param imgUrl  网络图路径
     * @param context
     */
    public static void loadCirclePic(Object imgUrl, ImageView context) {
        // Returns without loading when the model's text form is shorter than five characters, e.g.
        // "abc". Otherwise it loads with the default head picture as both placeholder and error.
        if (imgUrl.toString().length() < 5) {
            return;
        }
        loadCirclePic(imgUrl, context, R.mipmap.empty_head_picture);
    }

    /**
     * @param imgUrl  网络路径 或 本地图
     * @param context
     * @param comm    默认图
     */
    public static void loadCirclePic(Object imgUrl, ImageView context, int comm) {
        // Passes the one image as both the placeholder and the error drawable.
        loadCirclePic(imgUrl, context, comm, comm);
    }
    /**
     * @param imgUrl  网络路径 或 本地图
     * @param context
     * @param comm    默认图
     */
    public static void loadCirclePic(Object imgUrl, ImageView context, int comm,int error) {
        // The model goes to Glide unchanged, so both a URL string and a resource id work. The
        // request is tied to the view's own context, dontAnimate turns off the fade-in, and
        // CircleCrop cuts the result to a circle.
        RequestOptions options = new RequestOptions().centerCrop().dontAnimate().placeholder(comm).error(error).transform(new CircleCrop())
                .skipMemoryCache(false).priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context.getContext()).load(imgUrl).apply(options).into(context);
    }

}
