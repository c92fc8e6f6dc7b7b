/*
 * A TextView that sets a typeface loaded from the app's assets as it is built. Each of its four
 * constructors calls super and then init, so views inflated from layout and views created in code
 * look the same. Any failure to load the font is ignored, leaving the default typeface.
 */
package com.dormetec.com.employee.fonts;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CustomTextView extends TextView
{
    /**
     * TextView has this four-argument constructor only from API 21. The annotation quiets lint but
     * adds no runtime check, so call it only on such devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context mContext) {

        try
        {
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/RobotoSlab-Regular.ttf");
            setTypeface(font);

        }
        catch (Exception e)
        {
        }


    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTextView(Context context) {
        super(context);
        init(context);
    }
}
