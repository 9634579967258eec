package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener for the login button. Only key-down is handled, so key-up events always fall
 * through to default handling.
 */
class DpadFocusKeyListener implements View.OnKeyListener
{
	
	final LoginFrag loginFrag;
	
	
	DpadFocusKeyListener( LoginFrag loginFrag )
	{
		this.loginFrag = loginFrag;
	}
	
	
	@Override
	public boolean onKey( View v, int keyCode, KeyEvent event ) {
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{

			// down and right are swallowed, left moves focus away from the login button
			if (20 == event.getKeyCode() || 22 == event.getKeyCode())
			{
				return true;
			}
			else if ( 21 == event.getKeyCode() )
			{
				loginFrag.loginButton.clearFocus();	
				return true;
			}
		}
		return false;
	}
	
	
}
