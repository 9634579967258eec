/*
 * Runnable that syncs live subscriptions from the server using the application context of the
 * fragment's activity. It needs the fragment to be attached when it runs, since getActivity
 * supplies that context.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import com.common.dev.player.model.LiveSubscribe;

class PlayerInitRunnable implements Runnable
{
	
	final LoginFrag loginFrag;
	
	
	PlayerInitRunnable( LoginFrag loginFrag )
	{
		this.loginFrag = loginFrag;
	}
	
	
	@Override
	public void run() {
		LiveSubscribe.syncFromServer(loginFrag.getActivity().getApplicationContext());
	}
	
	
}
