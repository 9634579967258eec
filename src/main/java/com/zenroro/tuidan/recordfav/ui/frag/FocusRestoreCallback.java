/*
 * Layout-ready callback created by ViewFocusClickListener. When the view is ready, it makes the
 * fragment's user edit focusable again and moves focus to it.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.View;

import com.zenroro.tuidan.util.OnViewReadyListener;

class FocusRestoreCallback implements OnViewReadyListener
{
	
	final ViewFocusClickListener parent;
	
	
	FocusRestoreCallback( ViewFocusClickListener viewFocusClickListener )
	{
		this.parent = viewFocusClickListener;
	}
	
	
	@Override
	public void onReady( View view ) {
		// Focusability has to come back first, because requestFocus does nothing on a view that is
		// not focusable.
		parent.loginFrag.userEdit.setFocusable( true );
		parent.loginFrag.userEdit.requestFocus();
	}
	
	
}
