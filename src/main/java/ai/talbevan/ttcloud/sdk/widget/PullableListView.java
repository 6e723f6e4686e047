/*
 * A ListView that reports whether the user can pull past its top or bottom edge. Separate flags
 * can switch each direction off. canPullDown returns true when the list shows nothing or the first
 * item is fully at the top. canPullUp returns true when the list shows nothing or the last item's
 * bottom is within the view's measured height.
 */
package ai.talbevan.ttcloud.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable
{
	/**
	 * Pulling down is enabled by default.
	 */
	private boolean isClosePullDown = false;
	
	/**
	 * Pulling up is disabled by default; it must be turned on with setClosePullUp(false).
	 */
	private boolean isClosePullUp = true;

	public PullableListView(Context context)
	{
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	
	
	public boolean isClosePullDown() {
		return isClosePullDown;
	}

	public void setClosePullDown(boolean isClosePullDown) {
		this.isClosePullDown = isClosePullDown;
	}
	
	

	public boolean isClosePullUp() {
		return isClosePullUp;
	}

	public void setClosePullUp(boolean isClosePullUp) {
		this.isClosePullUp = isClosePullUp;
	}

	@Override
	public boolean canPullDown()
	{
		if(isClosePullDown){
			return false;
		}
		// A missing first child means nothing is laid out yet, which counts as pullable.
		if (getChildAt(0) == null) {  
            // list is empty
            return true;  
        } else if (getCount() == 0) {  
            // list is empty
            return true;  
        } else if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0) {  
            // scrolled to the top
            return true;  
        } else
		return false;
	}

	@Override
	public boolean canPullUp()
	{
		// When pulling up is closed, the answer is false whatever the scroll position.
		if(isClosePullUp){
			return false;
		}
		// Child indices are relative to the first visible row, so with rows 5 to 9 visible, the
		// last visible row is child 4.
		if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) == null) {  
            // list is empty
            return true;  
        } else if (getCount() == 0) {  
            // list is empty
            return true;  
        } else if (getLastVisiblePosition() == (getCount() - 1)  
                && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null  
                && getChildAt(  
                        getLastVisiblePosition() - getFirstVisiblePosition())  
                        .getBottom() <= getMeasuredHeight()) {  
            // scrolled to the bottom
            return true;  
        } else  
		return false;
	}

}
