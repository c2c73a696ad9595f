package cn.com.galvevio.auto.model;

/**
 * 登录状态: the user's mobile and login identity, sent with the requests that need a user.
 */
public class UserModel {
    private String mobile;
    private String identity;

    public UserModel(String mobile, String identity) {
        this.mobile = mobile;
        this.identity = identity;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdentity() {
        return identity;
    }
}
