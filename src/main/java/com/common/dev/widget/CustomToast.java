package com.common.dev.widget;

import android.content.Context;
import android.view.WindowManager;

import com.common.dev.http.DelayedTaskRunner;

import java.lang.ref.WeakReference;

public class CustomToast{
    
    /**
     * One dialog is shared by all toasts; a weak reference lets it be collected when unused.
     */
    static WeakReference toastRef;  
    private CustomToast(){
        
    }
    
    public static CustomToast makeText(Context context,int resId,int duration){    
        return makeText(context, context.getString(resId), duration);        
    }
    
    /**
     * Only sets the text and schedules the dismissal; show2 actually shows the dialog.
     */
    public static CustomToast makeText(Context context,CharSequence cs,int duration){
        CustomToast toast = new CustomToast();
		try {
            toastRef = getToastDialog(context.getApplicationContext());
            ((ToastDialog)toastRef.get()).getTextView().setText(cs);
			
            // Caps the display time at 3 s, e.g. 5000 becomes 3000 and 2000 stays 2000.
            int delayTime = duration>3*1000?3*1000:duration;
            DelayedTaskRunner.postDelayed(new ToastDismissTask(), delayTime);
		} catch (Throwable e) {
			e.printStackTrace();
		}
        
        return toast;     
    }
    
    public static CustomToast makeText(Context context,CharSequence cs){
        return makeText(context,cs,3*1000);
    }
    
    public static CustomToast makeText(Context context,int resId){
        return makeText(context,context.getString(resId));
    }
    
    public void show2(){   
        try {
            // Shows only when the dialog exists, is not already showing and has a window.
            if(toastRef!=null && toastRef.get()!=null && !((ToastDialog)toastRef.get()).isShowing()){
            	if(((ToastDialog)toastRef.get()).getWindow()!=null){
            		((ToastDialog)toastRef.get()).getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            		((ToastDialog)toastRef.get()).show();
            	}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }        
    }
    
    /**
     * Reuses the live dialog and builds a new one only when none exists or it was collected.
     */
    private static WeakReference getToastDialog(Context context){
        if(toastRef==null || toastRef.get()==null){
            ToastDialog dialog = new ToastDialog(context);
            toastRef = new WeakReference(dialog);
        }
        return toastRef;
    }
    
}
