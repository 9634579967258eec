/*
 * Handles push library callbacks. A successful registration saves the device token under "user_id"
 * and binds the device with the app's package name, while a failed one registers again. Each text
 * message is parsed as JSON and turned into one broadcast. A "type" field picks a fixed action;
 * otherwise the control or play action from PushPrefs is filled from the first of state, url, pos,
 * volume or key present. A parse or lookup error is printed and nothing is sent.
 */
package com.brivelia.xgpushlib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONObject;

public class PushMessageReceiver extends XGPushBaseReceiver {

	/**
	 * Target package and "pkg" extra for outgoing broadcasts. It is set from a registration result
	 * with non-null arguments, or from a message's "compage" value.
	 */
	private String serverPackage = null;

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {

	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {

	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
		String desc = "";

		if (context == null || result == null)
			return;

		serverPackage = context.getPackageName();

		if (errorCode == 0) {
			desc = result + "注册成功";
			String token = result.getToken();
			Log.d("TPushReceiver(XGPushBaseReceiver)", "设备Token： " + token);
			Log.d("TPushReceiver(XGPushBaseReceiver)", "开始绑定设备： " + token + " / pkg:" + serverPackage);
			// Saved with a synchronous commit before DeviceBinder.bind runs, so the token is
			// stored whatever binding does.
			PushPrefs.getPrefs(context).edit().putString("user_id", token).commit();

			DeviceBinder.bind(context, token, serverPackage);

		} else {
			desc = result + "注册失败，错误码：" + errorCode;
			XGPushManager.registerPush(context.getApplicationContext());// 自动注册
		}
		Log.d("TPushReceiver(XGPushBaseReceiver)", desc);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
		String customContent = xgPushTextMessage.getContent();
		Log.d("TPushReceiver(XGPushBaseReceiver)", customContent);
		try {
			JSONObject json = new JSONObject(customContent);

			Intent intent = null;
			// Read before the type dispatch, so a message can redirect its own broadcast to
			// another package.
			if (json.has("compage")) {
				serverPackage = json.getString("compage");
				Log.d("TPushReceiver(XGPushBaseReceiver)", "server pkg=" + serverPackage);
			}
			if (json.has("type")) {
				String type = json.getString("type");
				// Each recognised type maps to one action. Most forward the whole raw message as
				// "message", while chatbin saves and sends only the fromUser value.
				if ("apkdown".equals(type)) {
					intent = new Intent("com.brivelia.action.PUSH.DOWNLOADAPK").putExtra("message", customContent);
				} else if ("update".equals(type)) {
					intent = new Intent("com.brivelia.action.PUSH.UPDATE").putExtra("message", customContent);
				} else if ("config".equals(type)) {
					intent = new Intent("com.brivelia.action.PUSH.CONFIG").putExtra("message", customContent);
				} else if ("home".equals(type)) {
					intent = new Intent("com.brivelia.action.PUSH.HOME").putExtra("message", customContent);
				} else if ("liveplay".equals(type)) {
					intent = new Intent("com.brivelia.action.PUSH.LIVEPLAY").putExtra("message", customContent);
				} else if ("videoplay".equals(type)) {
					intent = new Intent("com.brivelia.action.PUSH.VIDEOPLAY").putExtra("message", customContent);
				} else if ("login".equals(type)) {
					intent = new Intent("com.brivelia.action.PUSH.LOGIN").putExtra("message", customContent);
				} else if ("popupscreen".equals(type)) {
					String tag = json.getString("tag");
					intent = new Intent("com.brivelia.action.Push.PopupScreen").putExtra("message",
							customContent);
				} else if ("chatbin".equals(type)) {
					String title = json.getString("fromUser");
					PushPrefs.saveFromUser(context, title);
					intent = new Intent("com.brivelia.action.Push.PopupScreen.WEIXIN.CHANGED").putExtra(
							"message", title);
				} else if ("wxlogin".equals(type)) {
					intent = new Intent("com.brivelia.action.WEIXIN.LOGIN").putExtra("message",
							customContent);
				} else if ("tasks".equals(type)) {
					intent = new Intent("com.brivelia.action.PUSH.LIBTASKS").putExtra("message", customContent);
				}
			} else {
				// Without "type", the keys are checked in this order and only the first one
				// present is applied. For example, {"state":1,"url":"u"} sends the control action
				// with push_state 1 and ignores the url.
				intent = new Intent(PushPrefs.getControlAction(context));
				if (json.has("state")) {
					int state = json.getInt("state");
					intent.putExtra("push_state", state);
				} else if (json.has("url")) {
					// A url message switches to the play action and adds the current bind key;
					// ptype "live" sets push_live true, and any other ptype sets it false.
					intent.setAction(PushPrefs.getPlayAction(context));
					intent.putExtra("push_xg_key", PushPrefs.getBindKey());
					intent.putExtra("push_url", json.getString("url"));

					if (json.has("title"))
						intent.putExtra("push_title", json.getString("title"));
					if (json.has("ptype")) {
						intent.putExtra("push_live", "live".equals(json.getString("ptype")));
					}
					if (json.has("vid")) {
						intent.putExtra("push_vid", json.getString("vid"));
					}
				} else if (json.has("pos")) {
					int pos = json.getInt("pos");
					intent.putExtra("push_pos", pos);
				} else if (json.has("volume")) {
					intent.putExtra("push_volume", json.getInt("volume"));
					// getBoolean throws when "mute" is absent, which lands in the catch below and
					// sends nothing.
					intent.putExtra("push_mute", json.getBoolean("mute"));
				} else if (json.has("key")) {
					Log.d("TPushReceiver(XGPushBaseReceiver)", "save bind key on sp");
					// The key is kept both in PushPrefs and in shared preferences under
					// push_xg_key, then announced on its own action instead of the control action.
					PushPrefs.setBindKey(json.getString("key"));
					PushPrefs.getPrefs(context).edit().putString("push_xg_key", PushPrefs.getBindKey()).commit();

					Log.d("TPushReceiver(XGPushBaseReceiver)", "send bind key by broadcast");
					intent = new Intent("com.brivelia.action.PUSH.BINDKEY");
					intent.putExtra("push_xg_key", PushPrefs.getBindKey());
				}
			}
			intent.putExtra("pkg", serverPackage);
			intent.setPackage(serverPackage);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null)
			return;
		String text = "";
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败s" + errorCode;
		}
		Log.d("TPushReceiver(XGPushBaseReceiver)", text);
	}

}
