/*
 * A RelativeLayout that shows a load-error screen. The constructor picks a landscape or portrait
 * layout from the device orientation at that moment, adds it as a child, and looks up its image
 * and text views by id into fields. The orientation is read only once, so an instance keeps the
 * layout it was built with.
 */
package com.gardavex.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavex.MDCZYILTG.R;

public class LoadExceptionView extends RelativeLayout{

    public  static int TYPE_FIRST=1;
    public  static int TYPE_SECOND =2;

    private ImageView ivEnbrase;
    private ImageView ivIllegalImage;
    private TextView tvIllegalDescription;
    private TextView tvIllegalDescription2;
    private TextView tvDafuDomain;
    private Context context;

    public LoadExceptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadExceptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("hhhhhhhhhhhhhhhhhhhhh", "ORIENTATION_LANDSCAPE");
            // The layout is inflated with this view as parent but not attached, so it gets this
            // view's layout params, and addView then attaches it.
            View view = LayoutInflater.from(context).inflate(R.layout.landscape_load_exception_layout, this,false);
            addView(view);
        } else {
            Log.d("hhhhhhhhhhhhhhhhhhhhh", "ORIENTATION_");
            View view = LayoutInflater.from(context).inflate(R.layout.portrait_load_exception_layout, this, false);
            addView(view);
        }

        initViews();
        initListeners();
    }

    /**
     * Each id must exist in whichever layout was inflated, otherwise findViewById returns null for
     * that field.
     */
    private void initViews() {
        ivEnbrase = findViewById(R.id.iv_enbrase);
        ivIllegalImage = findViewById(R.id.iv_illegal_image);
        tvIllegalDescription = findViewById(R.id.tv_illegal_description);
        tvIllegalDescription2 =findViewById(R.id.tv_illegal_description2);
        tvDafuDomain = findViewById(R.id.tv_dafu_domain);
    }

    private void initListeners() {

    }
}
