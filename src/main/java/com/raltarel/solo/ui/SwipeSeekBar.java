/*
 * Seek bar used as a slide-to-unlock control. Releasing the thumb at the maximum fires the
 * SlideButtonListener, and releasing it anywhere else snaps it back to 0.
 */
package com.raltarel.solo.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SwipeSeekBar extends SeekBar
{
	private SlideButtonListener slideListener;
		
	public SwipeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			  if(seekBar.getProgress()==seekBar.getMax())
			    fireSlide();
			  else
				  seekBar.setProgress(0);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		
	}
	
	/**
	 * setSlideButtonListener must have been called before the user completes a slide.
	 */
	final void fireSlide()
	{
		slideListener.onSlideComplete();
	}

	public void setSlideButtonListener(SlideButtonListener listener)
	{
		this.slideListener = listener;
	}
	
	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
	}
}
