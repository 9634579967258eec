/*
 * Fetches a login id from SoLoader on a worker thread and hands it to the presenter's listener
 * through onMessage; the id is dropped when no listener is set.
 */
package com.zenroro.tuidan.recordfav.account;

import com.common.dev.dexloader.SoLoader;

class DeviceIdTask implements Runnable {
    final LoginPresenter presenter;

    DeviceIdTask(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        String id = SoLoader.getTdanLogin();
        if (presenter.listener != null) {
            presenter.listener.onMessage(id);
        }
    }
}
