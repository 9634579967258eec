/*
 * Shows the record grid as type 2, a history read in full and rebuilt on every resume or show.
 */
package com.brivelia.vdlist.recordfav.ui.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class VDanHistoryFrag extends VDanBaseFrag {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragType(2);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
