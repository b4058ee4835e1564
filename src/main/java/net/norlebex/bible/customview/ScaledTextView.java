/*
 * Text view that, when inflated from XML, uses the Nanum_Godic.TTF asset as its font and narrows
 * its drawing to 85% width; the code-only constructor applies neither.
 */
package net.norlebex.bible.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import net.norlebex.bible.R;

public class ScaledTextView extends TextView {

    public ScaledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context, attrs);
    }

    public ScaledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public ScaledTextView(Context context) {
        super(context);
    }

    private void applyTypeface(Context context, AttributeSet attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.StyledTextView).recycle();
        try {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "Nanum_Godic.TTF"));
            // This runs only if the font loaded, so a failed asset also leaves the normal width; a
            // 200 px view draws 170 px wide around its centre.
            setScaleX(0.85f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
