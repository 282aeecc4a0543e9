/*
 * Static helpers for Android views: coloring a substring, pushing a view below the status bar,
 * solid and gradient backgrounds from color resources, and an image filled from BitmapCache. Each
 * method acts only on the view or text it is given and keeps no state; parameters ending in Res
 * are color resource ids resolved through ContextCompat.
 */
package io.intrepid.sonde.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import f.b.d0.c_2;

public class ViewUtils {

    /**
     * Looks up the platform dimen status_bar_height by name; getIdentifier returns 0 when it is
     * missing, so the height then falls back to 0.
     */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Only the first occurrence of highlight is colored, and highlight must be non-null and
     * present in text; for example, text "Hello world" with highlight "world" gives start 6 and
     * end 11.
     */
    public static CharSequence highlightSubstring(String text, String highlight, int color) {
        if (text == null) {
            return text;
        }

        int start = text.indexOf(highlight);
        int end = start + highlight.length();

        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        Spannable str = spannable;
        str.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    /**
     * topView's layout params must be RelativeLayout.LayoutParams or the cast throws; the height
     * is added to the existing margin, so each call moves the view down again.
     */
    public static void addStatusBarTopMargin(Context context, View topView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topView.getLayoutParams();
            params.topMargin += getStatusBarHeight(context);
            topView.setLayoutParams(params);
        }
    }

    public static void setBackgroundColorRes(View view, int colorRes) {
        int color = ContextCompat.getColor(view.getContext(), colorRes);
        view.setBackgroundColor(color);
    }

    /**
     * startColorRes becomes the top color and endColorRes the bottom color.
     */
    public static void setGradientBackground(View view, int startColorRes, int endColorRes) {
        Context context = view.getContext();
        int[] colors = new int[]{
                ContextCompat.getColor(context, startColorRes),
                ContextCompat.getColor(context, endColorRes)
        };
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        view.setBackground(gd);
    }

    /**
     * Sizes the bitmap from the view's measured width and height, which are 0 before the view is
     * measured; the first callback sets the bitmap and passes the view with 1200L to
     * ViewFader.fadeIn.
     */
    public static void setSolidColorImage(ImageView imageView, int colorRes) {
        int color = ContextCompat.getColor(imageView.getContext(), colorRes);
        BitmapCache.loadNoiseBitmap(imageView.getMeasuredWidth(),
                imageView.getMeasuredHeight(), color)
                .a((c_2<Bitmap>) bm -> {
                    imageView.setImageBitmap(bm);
                    ViewFader.fadeIn(imageView, 1200L);
                }, (c_2<Throwable>) m.a.a::a);
    }

    /**
     * Applies colorRes as the background of the snackbar's own view through setBackgroundColorRes
     * and leaves the text color as it is.
     */
    public static void setSnackbarTextColor(Snackbar snackBar, int colorRes) {
        ViewUtils.setBackgroundColorRes(snackBar.getView(), colorRes);
    }
}
