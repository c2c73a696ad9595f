/*
 * Persists the signed-in user's profile and two city lookup lists in shared preferences through
 * SharedPreferenceData. save and getUserEntity mirror each other field by field under the USER_
 * keys. Each city list is Java-serialized, Base64-encoded and stored as one string. The find
 * methods decode and deserialize the whole list on every call, scan it linearly, and return null
 * when no entry matches or reading fails. The has methods report only whether a non-empty string
 * is stored.
 */
package cn.com.galvevio.auto.utils;

import android.content.Context;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.entity.CityCode;
import cn.com.galvevio.auto.entity.CityId;
import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.SharedPreferenceData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class AutoDbUtils {
    /**
     * Preference keys for the user fields; renaming one orphans any value already stored under the
     * old key.
     */
    public static final String USER_MOBILE = "user_mobile";
    public static final String USER_IDENTITY = "user_identity";
    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_SEX = "user_sex";
    public static final String USER_NICKNAME = "user_nickname";
    public static final String USER_PROFILE = "user_profile";
    public static final String USER_IM_UID = "user_im_uid";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_UINFOISFINISHED = "user_uinfoIsFinished";
    /**
     * Keys for the serialized city lists, each stored as a single Base64 string of a serialized
     * List.
     */
    public static final String CITY_CODE_LIST = "city_code_list";
    public static final String CITY_ID_LIST = "city_id_list";

    /**
     * A null entity writes nothing; otherwise all nine fields are written in turn, with no check
     * on their values.
     */
    public static void save(UserEntity userEntity) {
        Context context = AutoApplication.getAutoApplication();
        if (userEntity != null) {
            SharedPreferenceData.writeStraightStringSp(context, USER_MOBILE, userEntity.getMobile());
            SharedPreferenceData.writeStraightStringSp(context, USER_IDENTITY, userEntity.getIdentity());
            SharedPreferenceData.writeStraightStringSp(context, USER_AVATAR, userEntity.getAvatar());
            SharedPreferenceData.writeStraightStringSp(context, USER_SEX, userEntity.getSex());
            SharedPreferenceData.writeStraightStringSp(context, USER_NICKNAME, userEntity.getNickname());
            SharedPreferenceData.writeStraightStringSp(context, USER_PROFILE, userEntity.getProfile());
            SharedPreferenceData.writeStraightStringSp(context, USER_IM_UID, userEntity.getIm_uid());
            SharedPreferenceData.writeStraightStringSp(context, USER_TOKEN, userEntity.getToken());
            SharedPreferenceData.writeStraightStringSp(context, USER_UINFOISFINISHED, userEntity.getUinfoIsFinished());
        }
    }

    /**
     * Always returns a new entity, never null. A user that was never saved yields an entity built
     * from whatever the preference helper returns for missing keys.
     */
    public static UserEntity getUserEntity() {
        Context context = AutoApplication.getAutoApplication();
        UserEntity userEntity = new UserEntity();
        userEntity.setMobile(SharedPreferenceData.getStraightStringSp(context, USER_MOBILE));
        userEntity.setIdentity(SharedPreferenceData.getStraightStringSp(context, USER_IDENTITY));
        userEntity.setAvatar(SharedPreferenceData.getStraightStringSp(context, USER_AVATAR));
        userEntity.setSex(SharedPreferenceData.getStraightStringSp(context, USER_SEX));
        userEntity.setNickname(SharedPreferenceData.getStraightStringSp(context, USER_NICKNAME));
        userEntity.setProfile(SharedPreferenceData.getStraightStringSp(context, USER_PROFILE));
        userEntity.setIm_uid(SharedPreferenceData.getStraightStringSp(context, USER_IM_UID));
        userEntity.setToken(SharedPreferenceData.getStraightStringSp(context, USER_TOKEN));
        userEntity.setUinfoIsFinished(SharedPreferenceData.getStraightStringSp(context, USER_UINFOISFINISHED));
        return userEntity;
    }

    /**
     * Null or empty lists are skipped, so an earlier stored list stays in place. The list goes
     * through ObjectOutputStream, so CityCode must be Serializable; any failure is swallowed and
     * nothing is stored.
     */
    public static void saveCityCode(List<CityCode> cityCodeList) {
        if (cityCodeList != null && cityCodeList.size() > 0) {
            Context context = AutoApplication.getAutoApplication();
            // 3000 is only the initial buffer capacity; the stream grows as needed.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(3000);
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(cityCodeList);
                String cityCode = new String(Base64.encode(baos.toByteArray()));
                SharedPreferenceData.writeStraightStringSp(context, CITY_CODE_LIST, cityCode);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Checks only that a non-empty string is stored, not that it still deserializes into a list.
     */
    public static boolean hasCityCode() {
        return !StringUtil.isEmpty(SharedPreferenceData.getStraightStringSp(AutoApplication.getAutoApplication(), CITY_CODE_LIST));
    }

    /**
     * Returns the first entry whose code equals the argument. An entry with a null code throws
     * NullPointerException, which the catch turns into a null result, ending the search early.
     */
    public static CityCode findCityCode(String code) {
        String cityCode = SharedPreferenceData.getStraightStringSp(AutoApplication.getAutoApplication(), CITY_CODE_LIST);
        // Decoding runs outside the try block, so anything it throws reaches the caller, unlike
        // deserialization errors.
        byte[] base64Bytes = Base64.decode(cityCode);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            @SuppressWarnings("unchecked")
            List<CityCode> cityCodeList = (List<CityCode>) ois.readObject();
            if (cityCodeList != null && cityCodeList.size() > 0) {
                int size = cityCodeList.size();
                for (int i = 0; i < size; i++) {
                    if (cityCodeList.get(i).getCode().equals(code)) {
                        return cityCodeList.get(i);
                    }
                }
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Works like findCityCode but matches on name; when names are duplicated, the earliest entry
     * wins.
     */
    public static CityCode findCityCodeByName(String name) {
        String cityCode = SharedPreferenceData.getStraightStringSp(AutoApplication.getAutoApplication(), CITY_CODE_LIST);
        byte[] base64Bytes = Base64.decode(cityCode);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            @SuppressWarnings("unchecked")
            List<CityCode> cityCodeList = (List<CityCode>) ois.readObject();
            if (cityCodeList != null && cityCodeList.size() > 0) {
                int size = cityCodeList.size();
                for (int i = 0; i < size; i++) {
                    // equals is called on the stored name, so a null argument matches nothing and
                    // yields null rather than throwing.
                    if (cityCodeList.get(i).getName().equals(name)) {
                        return cityCodeList.get(i);
                    }
                }
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Uses the same storage scheme as saveCityCode under CITY_ID_LIST; an empty or null list
     * leaves the previous one in place.
     */
    public static void saveCityId(List<CityId> cityIdList) {
        if (cityIdList != null && cityIdList.size() > 0) {
            Context context = AutoApplication.getAutoApplication();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(3000);
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(cityIdList);
                String cityCode = new String(Base64.encode(baos.toByteArray()));
                SharedPreferenceData.writeStraightStringSp(context, CITY_ID_LIST, cityCode);
            } catch (Exception e) {

            }
        }
    }

    /**
     * A non-empty check only, as in hasCityCode.
     */
    public static boolean hasCityId() {
        return !StringUtil.isEmpty(SharedPreferenceData.getStraightStringSp(AutoApplication.getAutoApplication(), CITY_ID_LIST));
    }

    /**
     * Looks up a CityId by code using the same decode, deserialize and linear scan as
     * findCityCode; the first match wins, and null is returned otherwise.
     */
    public static CityId findCityId(String code) {
        String cityCode = SharedPreferenceData.getStraightStringSp(AutoApplication.getAutoApplication(), CITY_ID_LIST);
        byte[] base64Bytes = Base64.decode(cityCode);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            @SuppressWarnings("unchecked")
            List<CityId> cityIdList = (List<CityId>) ois.readObject();
            if (cityIdList != null && cityIdList.size() > 0) {
                int size = cityIdList.size();
                for (int i = 0; i < size; i++) {
                    if (cityIdList.get(i).getCode().equals(code)) {
                        return cityIdList.get(i);
                    }
                }
            }
        } catch (Exception e) {

        }
        return null;
    }
}
