/*
 * Loads an image URL into an ImageView through Glide. The request uses App.getContext() rather
 * than the view's own context, turns off animation in the request options and adds a cross-fade
 * transition.
 */
package app.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.pelmebex.cn.application.App;

public class ImageLoader {

    public static void load(ImageView imageView, String url)
    {
        Glide.with(App.getContext()).load(url)
                .apply(new RequestOptions().dontAnimate())
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }
}
