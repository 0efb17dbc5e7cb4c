/*
 * Supplies chat UI texts by key and builds the default set. getStringMsg looks keys up in the chat
 * service's loaded strings. buildDefaultLocalizedStrings reads the bundled Localizable.strings
 * JSON from app assets, or from the class path if that is absent. calculateLocalizedStringsHash
 * stores an MD5 of all values taken in sorted key order.
 */
package com.evdedex.mobile.android.service.chat;

import android.content.Context;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.LocalizedStrings;
import com.evdedex.mobile.android.networking.HttpHelper;
import com.evdedex.mobile.android.resources.LPMobileResource;
import com.evdedex.mobile.android.service.ServiceHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalizedStringsHandler {
	/**
	 * Never returns null: a missing strings object or key is logged as an error and yields an
	 * empty string.
	 */
	public static String getStringMsg (String msgName) {
		String msg = "";
		LocalizedStrings localizedStrings = ChatServiceFactory.getInstance().getChatService(null).getLocalizedStrings();
		if (localizedStrings == null){
			LPMobileLog.e("<LocalizedStrings> Failed to find the string message: " + msgName + ", LocalizedString obj not initialized" );
		}
		else {
			msg = localizedStrings.getStringsMap().get(msgName);
			if (msg == null) {
				LPMobileLog.e("<LocalizedStrings> Failed to find the string message: " + msgName);
				msg = "";
			}
		}
		return msg;
	}
	
	/**
	 * On a read or parse failure, or an empty file, returns a LocalizedStrings with no map,
	 * language or hash set, which beginSession treats as missing.
	 */
	public static LocalizedStrings buildDefaultLocalizedStrings(Context applicationContext){
		
		LocalizedStrings localizedStrings = new LocalizedStrings();

		try{
			InputStream is;
			// A missing asset falls back to the copy bundled next to LPMobileResource.
			try{
				is = applicationContext.getAssets().open("Localizable.strings");
			}catch(FileNotFoundException e){
				is = LPMobileResource.class.getResourceAsStream("Localizable.strings");
			}
			// The stream is read until its end.
			String jsonString = HttpHelper.readText(is);
			is.close();

			JSONObject jsonObject = new JSONObject(jsonString);
			LPMobileLog.d(jsonObject.toString());
			Map<String, String> stringsMap = new HashMap<String, String>();
			Iterator<?> iter = jsonObject.keys();
			while (iter.hasNext()) {
				String key = (String)iter.next();
				stringsMap.put(key, jsonObject.getString(key));
			}
			if (!stringsMap.isEmpty()){
				localizedStrings.setStringsMap(stringsMap);
				// The bundled file is always labelled English.
				localizedStrings.setLang("en");
				calculateLocalizedStringsHash(localizedStrings);
			}
			else{
				LPMobileLog.e("<LocalizedStringsHandler.buildDefaultLocalizedStrings> Failed to build the default localized strings from file - file is empty...");
			}
		}catch(IOException | JSONException e){
			LPMobileLog.e("<LocalizedStringsHandler.buildDefaultLocalizedStrings> Failed to build the default localized strings from file");
			LPMobileLog.d(e.toString());
		} 


		return localizedStrings;
		

	}
	/**
	 * The hash depends only on the values, joined in sorted key order so map iteration order can't
	 * change it. Example: {"b":"x","a":"y"} hashes "yx". A null or empty map leaves the stored
	 * hash unchanged.
	 */
	public static void calculateLocalizedStringsHash (LocalizedStrings localizedStrings)
	{
		Map<String, String> stringsMap = localizedStrings.getStringsMap();
		if (stringsMap != null && !stringsMap.isEmpty()){
			StringBuilder messages = new StringBuilder(1000);
			ArrayList<String> sortedKeys= new ArrayList<String>(localizedStrings.getStringsMap().keySet());
			Collections.sort(sortedKeys);
			for (String key : sortedKeys) {
				messages.append(localizedStrings.getStringsMap().get(key));
			}
			localizedStrings.setStringHash(ServiceHelper.md5(messages.toString()));
			LPMobileLog.d("<LocalizedStringsHandler.calculateLocalizedStringsHash>Calculated HashString: "+ localizedStrings.getStringHash() + ", From String:\n"+ messages);
		}
	}
}
