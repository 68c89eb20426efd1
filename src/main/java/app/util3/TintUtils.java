/*
 * Tints drawables with a color by mutating and wrapping them through DrawableCompat. One path uses
 * a fixed red button color for a drawable resource; the other uses a caller-given color resource
 * on a TextView's compound drawables or an ImageView's image.
 */
package app.util3;

import android.R;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.pelmebex.cn.application.App;

public class TintUtils {

    private static R.color getDefaultColor() {
        return null;
    }

    public static Drawable getTintedDrawable(int drawableRes) {
        // mutate gives the drawable its own state, so the tint does not spread to other users of
        // the same resource.
        Drawable wrappedDrawable = DrawableCompat.wrap(App.getContext().getResources().getDrawable(drawableRes).mutate());
        DrawableCompat.setTint(wrappedDrawable, App.getContext().getResources().getColor(com.pelmebex.cn.R.color.red_btn_color));

        return wrappedDrawable;
    }

    /**
     * 染色。
     * 支持TextView和ImageView类型的View染色，其他类型的View不会着色。
     *
     * @param view     TextView/ImageView。
     * @param colorRes View#getResources#getColor(colorRes)
     */
    public static void tintView(View view, int colorRes) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getCompoundDrawables returns left, top, right and bottom in that order, and the same
            // slots are passed back below; empty slots stay null.
            Drawable[] drawables = textView.getCompoundDrawables();
            Drawable[] tintedDrawables = new Drawable[4];
            for (int i = 0; i < drawables.length; i++) {
                if (drawables[i] == null) {
                    tintedDrawables[i] = null;
                } else {
                    Drawable wrappedDrawable = DrawableCompat.wrap(drawables[i].mutate());
                    // ColorStateList.valueOf applies one color in every view state.
                    DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(view.getResources().getColor(colorRes)));
                    tintedDrawables[i] = wrappedDrawable;
                }
            }
            textView.setCompoundDrawables(tintedDrawables[0], tintedDrawables[1], tintedDrawables[2], tintedDrawables[3]);
        } else if (view instanceof ImageView) {
            ImageView imgView = (ImageView) view;
            Drawable d = imgView.getDrawable();
            // An image view with no drawable has nothing to tint.
            if (d == null) {
                return;
            }
            Drawable wrappedDrawable = DrawableCompat.wrap(d.mutate());
            DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(view.getResources().getColor(colorRes)));
            // The wrapped drawable is set back on the view, because wrapping may return a new
            // object that the view does not yet hold.
            imgView.setImageDrawable(wrappedDrawable);
        }
    }
}
