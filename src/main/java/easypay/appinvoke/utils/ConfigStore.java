package easypay.appinvoke.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import easypay.appinvoke.entity.ConfigEntry;
import easypay.appinvoke.entity.ConfigList;
import easypay.appinvoke.entity.ConfigResponse;

/**
 * Keeps up to five bank configs as JSON under "configList" in private preferences, and the current
 * one under "config".
 */
public class ConfigStore {

    /**
     * With non-empty data, the response is merged into the cache. With empty data, the cached
     * entry whose value equals bankCode becomes "config".
     */
    public static void saveConfig(Context ctx, String data, String bankCode) {

        try {
            SharedPreferences sharedPreferences = ctx.getSharedPreferences("com.paytm.com.paytm.pgsdk.easypay.appinvoke.NEW_PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
            String configList = sharedPreferences.getString("configList", "");
            Gson gson = new Gson();
            if ( !TextUtils.isEmpty(data)) {
                ConfigResponse configObj = gson.fromJson(data, ConfigResponse.class);
                if(configObj == null) return;
                // A response with no code, an empty message, code 403 or an unsupported bank
                // leaves the preferences unchanged.
                if(configObj.getCode() == null || TextUtils.isEmpty(configObj.getMessage())
                        || configObj.getCode()==403 || configObj.getMessage().contains("Bank name is not supported")) return;
                if(configObj.getConfig() != null) configObj.getConfig().setName(bankCode);
                ConfigList configDatas;
                ConfigEntry configObjIndex;
                if (!TextUtils.isEmpty(configList)) {
                    configDatas = gson.fromJson(configList, ConfigList.class);
                    if(configDatas != null) {
                        int index = -1;
                        for(int i=0; i < configDatas.getEntries().size(); i++){
                            configObjIndex = configDatas.getEntries().get(i);
                            if(configObj.getConfig().equals(configObjIndex)){
                                index = i;
                                break;
                            }
                        }
                        // A matching entry is replaced in place. Once five entries exist, the last
                        // is dropped and the new entry goes first.
                        if(index != -1){
                            configDatas.getEntries().set(index, configObj.getConfig());
                        }else{
                            // keep at most five cached configs
                            if(configDatas.getEntries().size() < 5) {
                                configDatas.getEntries().add(configObj.getConfig());
                            } else {
                                configDatas.getEntries().remove(configDatas.getEntries().size()-1);
                                configDatas.getEntries().add(0,configObj.getConfig());
                            }
                        }
                    }
                } else {
                    configDatas = new ConfigList();
                    configDatas.getEntries().add(configObj.getConfig());
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Both keys go in one apply, so the list and the current config are written
                // together.
                editor.putString("configList", new Gson().toJson(configDatas));
                editor.putString("config", new Gson().toJson(configObj.getConfig()));
                editor.apply();
            } else {
                if (TextUtils.isEmpty(configList)) return;
                ConfigList configDatas = gson.fromJson(configList, ConfigList.class);
                if(configDatas == null) return;
                ConfigEntry currObj;
                SharedPreferences.Editor editor;
                for(int i=0; i < configDatas.getEntries().size(); i++){
                    currObj = configDatas.getEntries().get(i);
                    if(currObj.getValue().equals(bankCode)){
                        editor = sharedPreferences.edit();
                        editor.putString("config", new Gson().toJson(currObj));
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
     * Matches the plain concatenation against each entry's toString, so "A","B","C" looks for
     * "ABC". It returns "" when there is no list or no match.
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
                String value = "";
                for(int i=0; i < configDatas.getEntries().size(); i++){
                    currConfig = configDatas.getEntries().get(i);
                    value = flowType + cardType + bankCode;
                    if(value.equals(currConfig.toString())){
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
