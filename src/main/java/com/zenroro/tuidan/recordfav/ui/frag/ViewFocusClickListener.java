package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.View;

import com.zenroro.tuidan.util.ViewUtil;

class ViewFocusClickListener implements View.OnClickListener
{
	
	final LoginFrag loginFrag;
	
	
	ViewFocusClickListener( LoginFrag loginFrag )
	{
		this.loginFrag = loginFrag;
	}
	
	
	@Override
	public void onClick( View v ) {
		// In touch mode focus is left alone and only the layout switches.
		if(!loginFrag.loginPanel.isInTouchMode()){
			// keep the edit unfocusable until its layout is ready, then give it focus
			loginFrag.userEdit.setFocusable(false);
			ViewUtil.onLayoutReady(loginFrag.userEdit ,  new FocusRestoreCallback( this ) );
		}
		loginFrag.switchLayout(false, 0);
	}
	
	
}
