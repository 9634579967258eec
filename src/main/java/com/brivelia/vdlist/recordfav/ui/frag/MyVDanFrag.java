/*
 * Shows the record grid as type 0, which loads through loadMyVDan and may switch to the support
 * panel when empty.
 */
package com.brivelia.vdlist.recordfav.ui.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyVDanFrag extends VDanBaseFrag {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragType(0);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
