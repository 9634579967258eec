/*
 * Key listener that simulates a click on the fragment's login link when d-pad left is pressed
 * down. It always returns false, so the view still processes the key normally.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.KeyEvent;
import android.view.View;

class KeyConfirmListener implements View.OnKeyListener
{
	
	final LoginFrag loginFrag;
	
	
	KeyConfirmListener( LoginFrag loginFrag )
	{
		this.loginFrag = loginFrag;
	}
	
	
	@Override
	public boolean onKey( View v, int keyCode, KeyEvent event ) {
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_DPAD_LEFT:
			{
				loginFrag.loginLink.callOnClick();
				break;
			}
			}
		}
		return false;
	}
	
	
}
