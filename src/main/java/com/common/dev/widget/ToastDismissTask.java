package com.common.dev.widget;

/**
 * Toast 自动关闭任务。
 * 在延迟时间到达后关闭当前显示中的 Toast 对话框。
 */
final class ToastDismissTask implements Runnable {
	@Override
	public void run() {

		// Each level is checked because the weak reference may be unset or already cleared.
		try {
            if(CustomToast.toastRef!=null){
                if(CustomToast.toastRef.get()!=null){
                    // Dismisses only a showing dialog; otherwise this does nothing.
                    if(((ToastDialog)CustomToast.toastRef.get()).isShowing()){
                        ((ToastDialog)CustomToast.toastRef.get()).dismiss();
                    }
                }
            }
		} catch (Throwable e) {
			e.printStackTrace();
		}
		

	}
}
