package com.dorrelor.happiness.result;

import com.dorrelor.keephappylibliy.widget.result.ResponseResult;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to getArticlesList: one page of a channel's articles.
 */
public class ArticleResult extends ResponseResult implements Serializable {
    private List<DataResult> data;

    public List<DataResult> getData() {
        return data;
    }
}
