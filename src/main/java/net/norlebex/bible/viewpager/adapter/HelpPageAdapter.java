/*
 * Supplies a ViewPager with five help pages, each a new ImageView whose background is one of five
 * drawables chosen by position. The pager calls instantiateItem to build and attach a page and
 * destroyItem to detach it. The returned key is the view itself, which is why isViewFromObject can
 * compare by identity.
 */
package net.norlebex.bible.viewpager.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import net.norlebex.bible.R;

public class HelpPageAdapter extends PagerAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	
    public HelpPageAdapter( Context context ) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from( mContext );
    }
	/**
	 * This count must match the switch cases below, which cover positions 0 to 4.
	 */
	public int getCount() {
        return 5;
    }

    @Override
    public boolean isViewFromObject( View view, Object object ) {
        return view == object;
    }
	   
    @Override
    public Object instantiateItem( View pager, int position ) {
        ImageView imageView = new ImageView( mContext );
        switch (position) {
        case 0:
        	imageView.setBackgroundResource(R.drawable.help1);  
			break;
		case 1:
			 imageView.setBackgroundResource(R.drawable.help2);
			break;
		case 2:
			 imageView.setBackgroundResource(R.drawable.help3);
			break;
		case 3:
			 imageView.setBackgroundResource(R.drawable.help4);
			break;
		case 4:
			 imageView.setBackgroundResource(R.drawable.help5);
			break;

		// This case is unreachable while the count is 5; any other position would get an ImageView
		// with no background.
		default:
			break;
		}
          
        ( ( ViewPager ) pager ).addView( imageView, null );
        return imageView;
    }
	
    @Override
    public void destroyItem( View pager, int position, Object view ) {
        ( ( ViewPager ) pager ).removeView( ( View ) view );
    }

}
