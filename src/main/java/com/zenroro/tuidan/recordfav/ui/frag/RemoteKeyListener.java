/*
 * Remote-control key listener acting on key down. Left calls onHidden with "4" unless the fragment
 * reports it is loaded; enter or centre clicks the logout button; back finishes the activity.
 * These cases return true and consume the event, while other keys and all key-up events return
 * false.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.KeyEvent;
import android.view.View;

class RemoteKeyListener implements View.OnKeyListener
{
	
	final LoginFrag loginFrag;
	
	
	RemoteKeyListener( LoginFrag loginFrag )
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
            	if(!loginFrag.isLoaded()){
            		loginFrag.onHidden("4");
            	}
                // Left is consumed even when nothing is hidden, so the view does not move focus on
                // it.
                return true;
            }
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            {
                loginFrag.logoutButton.callOnClick();
                return true;
            }
            case KeyEvent.KEYCODE_BACK:
            {
            	loginFrag.getActivity().finish();
                return true;
            }

            default:
            {
                break;
            }
            }
        }
		return false;
	}
	
	
}
