/*
 * Decides whether a page name may be counted: null, empty and any name listed in pagearray are
 * rejected, and every other name is allowed.
 */
package com.dorrelor.keephappylibliy.widget.log;

public class UMPageFilter {
    /**
     * 不统计的页面
     */
    static final String[] pagearray = {"BaseView"};

    //增加过滤的页面l类型均需判空
    public static boolean allow(String pagename){
        if (pagename == null || pagename.length()==0)
            return false;
        for (int i = 0; i < pagearray.length; i++){
            // The match is exact and case-sensitive, so "baseview" still passes.
            if (pagearray[i].equals(pagename))
                return false;
        }
        return true;
    }
}
