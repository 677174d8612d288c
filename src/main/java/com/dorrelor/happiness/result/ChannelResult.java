/*
 * Adds only the channel list in data to what the ResponseResult parent already carries; the list
 * stays null until deserialization fills it.
 */
package com.dorrelor.happiness.result;

import com.dorrelor.keephappylibliy.widget.result.ResponseResult;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to getScene: the channels.
 */
public class ChannelResult extends ResponseResult implements Serializable {
    private List<Channel> data;

    public List<Channel> getData() {
        return data;
    }
}
