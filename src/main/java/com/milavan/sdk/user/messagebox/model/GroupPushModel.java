package com.milavan.sdk.user.messagebox.model;

import java.util.List;

/**
 * A message-centre push: the groups with their new messages.
 */
public class GroupPushModel {
    public List<SessionPushModel> messageDTOList;

    public List<SessionPushModel> getMessageDTOList() {
        return messageDTOList;
    }
}
