/*
 * Bold variant of the styled text view: XML-inflated instances use the Nanum_Godic_B.ttf asset
 * font, while the single-argument constructor leaves the default typeface.
 */
package net.norlebex.bible.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import net.norlebex.bible.R;

public class StyledTextViewBold extends TextView {

    public StyledTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context, attrs);
    }

    public StyledTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public StyledTextViewBold(Context context) {
        super(context);
    }

    private void applyTypeface(Context context, AttributeSet attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.StyledTextView).recycle();
        try {
            // Each view reads its own Typeface from assets; if loading fails, the exception is
            // only printed and the view keeps its default font.
            setTypeface(Typeface.createFromAsset(context.getAssets(), "Nanum_Godic_B.ttf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
