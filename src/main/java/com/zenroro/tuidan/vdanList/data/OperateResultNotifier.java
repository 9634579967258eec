/*
 * Delivers an operate reply to the loader's list listener, passing the raw text, its data value (0
 * when absent) and the request's type; nothing is delivered without a listener, and a reply that
 * is not JSON is only logged.
 */
package com.zenroro.tuidan.vdanList.data;

import org.json.JSONException;
import org.json.JSONObject;

import com.common.dev.player.core.ArgsRunnable;

class OperateResultNotifier extends ArgsRunnable {
    final OperateRequest owner;
    final String result;

    OperateResultNotifier(OperateRequest owner, Object[] args, String result) {
        super(args);
        this.owner = owner;
        this.result = result;
    }

    @Override public void run() {
        try {
            if (owner.owner.listListener != null) {
                JSONObject json = new JSONObject(result);
                int type = json.optInt("data");
                owner.owner.listListener.onOperateResponse(result, type, owner.type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
