/*
 * Caches bank configuration entries, received as JSON, in a private SharedPreferences file. The
 * whole list is kept under "configList" and the current entry under "config". saveConfig either
 * merges a new response into the list and makes it current, or, given empty data, makes a cached
 * entry for the bank code current. getConfigValue reads the list back and returns the value of the
 * entry whose string form matches the flow, card type and bank code. Both methods log any
 * exception and never throw.
 */
package easypay.appinvoke.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import easypay.appinvoke.entity.ConfigEntry;
import easypay.appinvoke.entity.ConfigList;
import easypay.appinvoke.entity.ConfigResponse;

public class ConfigStore {

    /**
     * With non-empty data the response replaces an equal cached entry or is added as a new one;
     * with empty data nothing new is stored and only the current entry may change.
     */
    public static void saveConfig(Context ctx, String data, String bankCode) {

        try {
            SharedPreferences sharedPreferences = ctx.getSharedPreferences("com.paytm.com.paytm.pgsdk.easypay.appinvoke.NEW_PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
            String configList = sharedPreferences.getString("configList", "");
            Gson gson = new Gson();
            if ( !TextUtils.isEmpty(data)) {
                ConfigResponse configResponse = gson.fromJson(data, ConfigResponse.class);
                if(configResponse == null) return;
                // Responses with no code, an empty message, code 403 or the unsupported-bank
                // message are dropped before anything is written.
                if(configResponse.getCode() == null || TextUtils.isEmpty(configResponse.getMessage())
                        || configResponse.getCode()==403 || configResponse.getMessage().contains("Bank name is not supported")) return;
                // The entry is tagged with the caller's bank code before it is compared with
                // cached entries or stored.
                if(configResponse.getConfig() != null) configResponse.getConfig().setName(bankCode);
                ConfigList configDatas;
                ConfigEntry cachedEntry;
                if (!TextUtils.isEmpty(configList)) {
                    configDatas = gson.fromJson(configList, ConfigList.class);
                    if(configDatas != null) {
                        int index = -1;
                        // Matching uses ConfigEntry.equals, and only the first match is replaced.
                        for(int i=0; i < configDatas.getEntries().size(); i++){
                            cachedEntry = configDatas.getEntries().get(i);
                            if(configResponse.getConfig().equals(cachedEntry)){
                                index = i;
                                break;
                            }
                        }
                        if(index != -1){
                            configDatas.getEntries().set(index, configResponse.getConfig());
                        }else{
                            // keep at most five cached configs
                            if(configDatas.getEntries().size() < 5) {
                                configDatas.getEntries().add(configResponse.getConfig());
                            } else {
                                // When five entries are cached, the last is dropped and the new
                                // one goes to the front, e.g. [A,B,C,D,E] plus F gives
                                // [F,A,B,C,D]; below five, new entries are appended to the end.
                                configDatas.getEntries().remove(configDatas.getEntries().size()-1);
                                configDatas.getEntries().add(0,configResponse.getConfig());
                            }
                        }
                    }
                } else {
                    configDatas = new ConfigList();
                    configDatas.getEntries().add(configResponse.getConfig());
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The list and the new current entry are written in one apply call, so both keys
                // change together.
                editor.putString("configList", new Gson().toJson(configDatas));
                editor.putString("config", new Gson().toJson(configResponse.getConfig()));
                editor.apply();
            } else {
                if (TextUtils.isEmpty(configList)) return;
                ConfigList configDatas = gson.fromJson(configList, ConfigList.class);
                if(configDatas == null) return;
                ConfigEntry currConfig;
                SharedPreferences.Editor editor;
                for(int i=0; i < configDatas.getEntries().size(); i++){
                    currConfig = configDatas.getEntries().get(i);
                    // This branch matches on getValue, not equals, and only the first matching
                    // entry becomes current; with no match the stored config stays as it was.
                    if(currConfig.getValue().equals(bankCode)){
                        editor = sharedPreferences.edit();
                        editor.putString("config", new Gson().toJson(currConfig));
                        editor.apply();
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            AssistLogs.printLog("EXCEPTION", e);
        }
    }

    /**
     * Returns an empty string when nothing is cached, the list cannot be parsed, no entry matches
     * or an exception occurs.
     */
    public static String getConfigValue(Context ctx, String flowType, String cardType, String bankCode) {
        String result = "";
        try{
            SharedPreferences sharedPreferences = ctx.getSharedPreferences("com.paytm.com.paytm.pgsdk.easypay.appinvoke.NEW_PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
            String configList = sharedPreferences.getString("configList", "");
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(configList)) {
                ConfigList configDatas = gson.fromJson(configList, ConfigList.class);
                if(configDatas == null) return "";
                ConfigEntry currConfig;
                String key = "";
                for(int i=0; i < configDatas.getEntries().size(); i++){
                    currConfig = configDatas.getEntries().get(i);
                    // The key is a plain concatenation, e.g. flowType "a", cardType "b" and
                    // bankCode "c" give "abc", which is compared to each entry's toString.
                    key = flowType + cardType + bankCode;
                    if(key.equals(currConfig.toString())){
                        result = currConfig.getValue();
                        break;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            AssistLogs.printLog("EXCEPTION", e);
        }
        return result;
    }

}
