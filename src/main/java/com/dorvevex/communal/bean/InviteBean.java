/*
 * Read-only holder for an invite link, its description text and a list of poster templates, each
 * with an id and an image address. Like the other beans, the fields are null unless set
 * reflectively.
 */
package com.dorvevex.communal.bean;

import java.util.List;

/**
 * 邀请海报模板
 */
public class InviteBean {
    private String inviteUrl;
    private String inviteDescribe;
    private List<TemplatesBean> templates;

    public String getInviteUrl() {
        return inviteUrl;
    }

    public String getInviteDescribe() {
        return inviteDescribe;
    }

    public List<TemplatesBean> getTemplates() {
        return templates;
    }

    /**
     * Static nested class, so it can be created without an outer InviteBean.
     */
    public static class TemplatesBean {
        private String posterId;
        private String posterUrl;

        public String getPosterId() {
            return posterId;
        }

        public String getPosterUrl() {
            return posterUrl;
        }
    }
}
