/*
 * Shows the record grid as type 1, which loads through loadCollection and labels its hint and
 * events accordingly.
 */
package com.brivelia.vdlist.recordfav.ui.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class VDanCollectionFrag extends VDanBaseFrag {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragType(1);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
