/*
 * Static checks over data held by BaseApplication, telling whether cached channel and
 * user-configuration data and a logged-in user id are present.
 */
package com.dorrelor.happiness.updatemode;

import android.text.TextUtils;

import com.dorrelor.happiness.BaseApplication;

public class DataManager {
    public static boolean isCacheComplete(){
        // The && chain short-circuits, so each null check guards the getter calls after it; true
        // only when every object is non-null and the channel, roles and constellations lists each
        // hold at least one entry.
        if(BaseApplication.getApplication().getChanelData()!=null && BaseApplication.getApplication().getUserConfigData()!=null &&
                BaseApplication.getApplication().getUserConfigData().getData()!=null && BaseApplication.getApplication().getUserConfigData()!=null
                && BaseApplication.getApplication().getUserConfigData().getData()!=null
                &&BaseApplication.getApplication().getChanelData().getData()!=null
                &&BaseApplication.getApplication().getUserConfigData().getData().getRoles()!=null
                && BaseApplication.getApplication().getUserConfigData().getData().getConstellations()!=null &&
                BaseApplication.getApplication().getChanelData().getData().size()>0
                && BaseApplication.getApplication().getUserConfigData().getData().getRoles().size()>0
                && BaseApplication.getApplication().getUserConfigData().getData().getConstellations().size()>0){
            return true;
        }
        return false;
    }
    public static boolean hasUserId(){
        // TextUtils.isEmpty treats null as empty, so this is true only for a non-null id with at
        // least one character.
        if(BaseApplication.getApplication().getLoginUserId()!=null && !TextUtils.isEmpty(BaseApplication.getApplication().getLoginUserId())){
            return true;
        }
        return false;
    }
}
