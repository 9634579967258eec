/*
 * Receives presenter results for the fragment. A loaded list is stored and refreshList is posted,
 * and each operation result is posted as a VDanDeleteResultTask.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.recordfav.account.DataCallback;
import com.zenroro.tuidan.vdanList.data.VdanList;

class VDanDataCallback implements DataCallback {
	final VDanBaseFrag frag;

	VDanDataCallback(VDanBaseFrag frag) {
		this.frag = frag;
	}

	@Override
	public void onListLoaded(VdanList dataObj, int type) {
		// A null result keeps the previous dataList and totalCount, but loading is still cleared
		// and the refresh still runs.
		if (dataObj != null) {
			frag.dataList = dataObj.getList();
			frag.totalCount = dataObj.getTotalResults();
		}
		frag.loading = false;
		DelayedTaskRunner.post(new VDanRefreshTask(this));
	}

	@Override
	public void onOperationResult(int type, String vdid, boolean isSuccess) {
		Logger.debug("onDeleteResult type = " + type + " vdid = " + vdid
				+ " isSuccess = " + isSuccess);
		DelayedTaskRunner.post(new VDanDeleteResultTask(this, isSuccess, vdid));
	}
}
