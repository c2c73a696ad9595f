/*
 * Plain bean pairing a member's im_uid with an avatar string; both start null and are set without
 * checks.
 */
package cn.com.galvevio.auto.model;

public class GroupMemberModel {
    private String im_uid;
    private String avatar;
    
    
    public String getIm_uid() {
        return im_uid;
    }
    public void setIm_uid(String im_uid) {
        this.im_uid = im_uid;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
