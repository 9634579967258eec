/*
 * Click handler that acts only while the fragment reports it is not loaded: it calls onHidden with
 * "4" and then logout on the shared LoginFrag.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.View;

class AlternateLoginClickListener implements View.OnClickListener
{
	
	final LoginFrag loginFrag;
	
	
	AlternateLoginClickListener( LoginFrag loginFrag )
	{
		this.loginFrag = loginFrag;
	}
	
	
	@Override
	public void onClick( View v ) {
		if(!loginFrag.isLoaded()){
			loginFrag.onHidden("4");
	    	loginFrag.logout();
		}
	}
	
	
}
