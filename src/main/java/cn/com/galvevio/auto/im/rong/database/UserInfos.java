/*
 * One cached IM user row holding id, display name and avatar address. UserInfosDao reads and
 * writes it in the column order userid, username, portrait.
 */
package cn.com.galvevio.auto.im.rong.database;

/**
 * 本地缓存的IM用户信息（greenDAO实体，表 USER_INFOS）
 */
public class UserInfos {

    /** IM用户id，主键 */
    private String userid;
    /**
     * Display name; may be null, in which case it is stored as SQL NULL.
     */
    private String username;
    /** 头像地址 */
    private String portrait;

    public UserInfos() {
    }

    /**
     * The argument order matches the cursor columns that readEntity passes in.
     */
    public UserInfos(String userid, String username, String portrait) {
        this.userid = userid;
        this.username = username;
        this.portrait = portrait;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
