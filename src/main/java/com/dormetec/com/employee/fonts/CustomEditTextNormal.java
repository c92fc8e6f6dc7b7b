/*
 * An EditText that, from each constructor, loads a font bundled in the app's assets and applies
 * it. If loading fails, the widget keeps its default typeface.
 */
package com.dormetec.com.employee.fonts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class CustomEditTextNormal extends EditText {

    public CustomEditTextNormal(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public CustomEditTextNormal(Context context) {
        super(context);

        init(context);
    }

    public CustomEditTextNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Runs after super has finished building the view. Any exception from createFromAsset, such as
     * a missing asset file, is swallowed so that layout inflation still succeeds.
     */
    public void init(Context mContext) {
        try {
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/RobotoSlab-Regular.ttf");
            setTypeface(font);

        } catch (Exception e) {
        }
    }
}
