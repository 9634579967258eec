/*
 * Click handler that only delegates to loginFrag.loadRegisterInfo and does no checks of its own.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.View;

class SubmitClickListener implements View.OnClickListener
{
	
	final LoginFrag loginFrag;
	
	
	SubmitClickListener( LoginFrag loginFrag )
	{
		this.loginFrag = loginFrag;
	}
	
	
	@Override
	public void onClick( View v ) {
		loginFrag.loadRegisterInfo();
	}
	
	
}
