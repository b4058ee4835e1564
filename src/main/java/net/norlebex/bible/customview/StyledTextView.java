/*
 * Text view that, when inflated from XML, draws with the Nanum_Godic.TTF asset font; one built
 * from code alone keeps the default typeface.
 */
package net.norlebex.bible.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import net.norlebex.bible.R;

public class StyledTextView extends TextView {

    public StyledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context, attrs);
    }

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public StyledTextView(Context context) {
        super(context);
    }

    private void applyTypeface(Context context, AttributeSet attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.StyledTextView).recycle();
        try {
            // createFromAsset throws if the asset cannot be read; the catch only prints the stack
            // trace, so inflation goes on and the view stays in its default font.
            setTypeface(Typeface.createFromAsset(context.getAssets(), "Nanum_Godic.TTF"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
