/*
 * Wraps the box's SessionModel list, so the groups sit one level below
 * MessageBoxModel.messageDTOList.
 */
package com.milavan.sdk.user.messagebox.model;

import java.util.List;

/**
 * The message groups of the box.
 */
public class MessageGroupWrap {

    public List<SessionModel> list;

    public List<SessionModel> getList() {
        return list;
    }

    public void setList(List<SessionModel> list) {
        this.list = list;
    }
}
