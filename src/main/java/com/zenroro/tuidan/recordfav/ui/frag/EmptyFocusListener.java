/*
 * Focus-change listener bound to the LoginFrag whose handler ignores every focus change, so
 * attaching it has no effect.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.View;

class EmptyFocusListener implements View.OnFocusChangeListener 
{
	
	final LoginFrag loginFrag;
	
	
	EmptyFocusListener( LoginFrag loginFrag )
	{
		this.loginFrag = loginFrag;
	}
	
	
	@Override
	public void onFocusChange( View v, boolean hasFocus ) {
	}
	
	
}
