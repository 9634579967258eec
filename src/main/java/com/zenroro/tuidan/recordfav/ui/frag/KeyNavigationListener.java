/*
 * Key listener that maps d-pad left to onHidden with an empty string and d-pad right to a
 * simulated click on the register link. Both act only on key down, and false is always returned,
 * so the event is never consumed.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.KeyEvent;
import android.view.View;

class KeyNavigationListener implements View.OnKeyListener
{
	
	final LoginFrag loginFrag;
	
	
	KeyNavigationListener( LoginFrag loginFrag )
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
				loginFrag.onHidden("");
				break;
			}


			case KeyEvent.KEYCODE_DPAD_RIGHT:
			{
				loginFrag.registerLink.callOnClick();
				break;
			}
			}
		}
		return false;
	}
	
	
}
