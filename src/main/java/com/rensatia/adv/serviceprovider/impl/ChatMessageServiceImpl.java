/*
 * Sends a chat message as a push notification by building one JSON request with separate payloads
 * for GCM, APNS and the APNS sandbox, then posting it to the cloud server's chat push endpoint.
 * sendChatMessage drives the flow, calling createGcmPayload and createApnsObject for the inner
 * bodies and nesting each one as a JSON string inside its wrapper object. A single shared Gson
 * instance serializes every layer.
 */
package com.rensatia.adv.serviceprovider.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.chat.APNS;
import com.rensatia.adv.model.chat.ApnsPayload;
import com.rensatia.adv.model.chat.ApnsSandboxPayload;
import com.rensatia.adv.model.chat.Aps;
import com.rensatia.adv.model.chat.Body;
import com.rensatia.adv.model.chat.ChatModel;
import com.rensatia.adv.model.chat.Data;
import com.rensatia.adv.model.chat.GCM;
import com.rensatia.adv.model.chat.GcmPayload;
import com.rensatia.adv.model.chat.Text;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.serviceprovider.ChatMessageService;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.Constants;
import com.rensatia.adv.util.config.CustomUserDataUtils;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation class of {@link ChatMessageService} .
 * <p>
 * Implementation for sending chat messages to a user organisation to push message notifications .
 * <p>
 * All Network call related to sending chat messages are done here .
 */

public class ChatMessageServiceImpl implements ChatMessageService {

    public static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();


    @Override
    public void sendChatMessage(final String memberId, final String message, final String chatTitle, final String actualText, final IEventListner iEventListner) {

        GcmPayload gcmPayload = createGcmPayload(message,actualText);
        String gCMJson = gson.toJson(gcmPayload);

        APNS apns = createApnsObject(message,actualText);
        String apnsJson = gson.toJson(apns);

        // The same APNS JSON string goes into both the production and the sandbox wrapper, so both
        // carry identical content.
        ApnsPayload apnsPayload = new ApnsPayload();
        apnsPayload.setAPNS(apnsJson);

        ApnsSandboxPayload apnsSandboxPayload = new ApnsSandboxPayload();
        apnsSandboxPayload.setAPNSSANDBOX(apnsJson);

        String apnsPayloadJson = gson.toJson(apnsPayload);
        String apnsSandboxJson = gson.toJson(apnsSandboxPayload);

        // Every payload is set as an already-serialized string, so the final body holds JSON
        // nested as string values, not as objects.
        ChatModel chatModel = new ChatModel();
        chatModel.setApnsPayload(apnsPayloadJson);
        chatModel.setApnsSandboxPayload(apnsSandboxJson);
        chatModel.setGcmPayload(gCMJson);
        chatModel.setMemberId(memberId);


        chatModel.setAppName(CustomUserDataUtils.getAppName());
        chatModel.setAppType("Prospecting");

        String chatModelJson = gson.toJson(chatModel);

        Map<String, String> requestHeaderAttributes = new HashMap<>();
        requestHeaderAttributes.put("Content-Type", "application/json");

        // The notification API key is read from app preferences on each send and goes out in the
        // x-api-key header.
        String apiKey = AppPreference.getValue(
                ApplicationController.getAppContext(), "api_key_notification");
        requestHeaderAttributes.put("x-api-key", apiKey);

        // The URL is the second cloud server address from the current build config plus the chat
        // push path; the listener receives the outcome of the post.
        SMNetworkUtility.performJsonPost(BuildConfigFactory.getCurrentBuildConfig().getUrlCloudMlmServer2() + Constants.CHAT_PUSH_NOTIFICATION.getValue(), chatModelJson, requestHeaderAttributes, iEventListner);

    }



    /**
     * The alert, badge, type and actual text are written twice, into a Text and into a Body, and
     * both are placed under data before the JSON rewrite below.
     */
    public final GcmPayload createGcmPayload(final String message,final String actualText) {
        Text text = new Text();
        text.setAlert(message);
        text.setBadge("Increment");
        text.setNtype(1);
        text.setActualText(actualText);

        Body body = new Body();
        body.setAlert(message);
        body.setBadge("Increment");
        body.setNtype(1);
        body.setActualText(actualText);

        Data data = new Data();
        data.setBody(body);
        data.setText(text);

        GCM gcm = new GCM();
        gcm.setData(data);

        String gCMJson = gson.toJson(gcm);

        // The Gson output is reparsed so the text object can be stored under a key containing
        // dots, which no Java field name can hold. If parsing fails, the exception is logged and
        // the unmodified JSON is used.
        try {
            JSONObject jobj = new JSONObject(gCMJson);
            if(jobj.has("data") && jobj.getJSONObject("data").has("text")) {
                // move "text" under the "gcm.data.body" key
                jobj.getJSONObject("data").put("gcm.data.body",jobj.getJSONObject("data").getJSONObject("text"));
                jobj.getJSONObject("data").remove("text");

                gCMJson = jobj.toString();
            }
        }catch (JSONException e){
            DebugHelper.printException(e);
        }

        GcmPayload gcmPayload = new GcmPayload();
        gcmPayload.setGCM(gCMJson);

        return gcmPayload;
    }



    /**
     * Here the badge is the number 1, while the GCM side uses the string Increment; ntype is 1 on
     * both.
     */
    public final APNS createApnsObject(final String message,final String actualText) {
        Aps aps = new Aps();
        aps.setAlert(message);
        aps.setBadge(1);

        APNS apns = new APNS();
        apns.setAps(aps);
        apns.setActualText(actualText);
        apns.setNtype(1);
        return apns;
    }

}
