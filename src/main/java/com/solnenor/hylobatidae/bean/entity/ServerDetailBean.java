/*
 * Carries a service's remark, title and content, plus a list of ServerEntity blocks that each pair
 * a text with a list of image strings. It has no logic beyond field access.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.util.List;

public class ServerDetailBean {


    private String serverRemark;
    private String serverTitle;
    private String serverContent;

    /**
     * Stays null until setServerEntity is called, so callers must check for null before iterating
     * it.
     */
    private List<ServerEntity> serverEntity;

    public void setServerEntity(List<ServerEntity> serverEntity) {
        this.serverEntity = serverEntity;
    }

    public void setServerRemark(String serverRemark) {
        this.serverRemark = serverRemark;
    }

    public void setServerTitle(String serverTitle) {
        this.serverTitle = serverTitle;
    }

    public void setServerContent(String serverContent) {
        this.serverContent = serverContent;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows in this bean.
     */
    public List<ServerEntity> getServerEntity() {
        return serverEntity;
    }

    public String getServerRemark() {
        return serverRemark;
    }

    public String getServerTitle() {
        return serverTitle;
    }

    public String getServerContent() {
        return serverContent;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing ServerDetailBean (outer.new
     * ServerEntity()), and each instance keeps a reference to that outer object.
     */
    public class ServerEntity {
        private String serverText;
        private List<String> serverImage;

        public void setServerImage(List<String> serverImage) {
            this.serverImage = serverImage;
        }

        public void setServerText(String serverText) {
            this.serverText = serverText;
        }

        public List<String> getServerImage() {
            return serverImage;
        }

        public String getServerText() {
            return serverText;
        }
    }
}
