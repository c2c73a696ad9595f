/*
 * Builds a UserEntity from the "data" object of a login response after the base parser's status
 * step, and exposes it through getUserEntity, which stays null until an object is parsed.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 我的登录Parser
 *
 */
public class MineLoginParser extends BaseParser {
    private UserEntity userEntity;

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            setUserEntity(currentStatus.optJSONObject("data"));
        }
    }

    private void setUserEntity(JSONObject currentData) {
        if (currentData != null) {
            // Skipped for null data, keeping any earlier entity.
            userEntity = new UserEntity().parserItem(currentData);
        }
    }
}
