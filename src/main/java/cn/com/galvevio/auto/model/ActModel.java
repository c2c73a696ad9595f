/*
 * Holds one car club activity as plain string fields, with accessors for display and sharing texts
 * and helpers that adjust the sign-up count, which is kept as text.
 */
package cn.com.galvevio.auto.model;

/**
 * 车友会当前活动(群资料里的 activity). isJoin: 1 已报名; status: 1 进行中, 0 已结束.
 */
public class ActModel {
    private String id;
    private String name;
    private String img;
    private String introduce;
    private String address;
    private String province;
    private String city;
    /**
     * Sign-up count stored as text; addNumber and decNumber parse it, change it and write it back.
     */
    private String number;
    private String activityTime;
    private String isJoin;
    private String status;
    private String shareUrl;
    private String apply_url;
    private String shareDesc;
    private String title;
    private String shareImg;
    private String wx_desc;
    private String wb_desc;
    private String auto_desc;
    private String circle_desc;
    private String timeText;
    private String addressText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setApply_url(String apply_url) {
        this.apply_url = apply_url;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getWx_desc() {
        return wx_desc;
    }

    public void setWx_desc(String wx_desc) {
        this.wx_desc = wx_desc;
    }

    public String getWb_desc() {
        return wb_desc;
    }

    public void setWb_desc(String wb_desc) {
        this.wb_desc = wb_desc;
    }

    public String getAuto_desc() {
        return auto_desc;
    }

    public void setAuto_desc(String auto_desc) {
        this.auto_desc = auto_desc;
    }

    public String getCircle_desc() {
        return circle_desc;
    }

    public void setCircle_desc(String circle_desc) {
        this.circle_desc = circle_desc;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getAddressText() {
        return addressText;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setSctivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    /** 报名人数加一; a non-numeric number stays as it is */
    public void addNumber() {
        changeNumber(1);
    }

    /** 报名人数减一 */
    public void decNumber() {
        changeNumber(-1);
    }

    /**
     * Parses number, adds delta and stores the result: "12" with +1 becomes "13", and "0" with -1
     * becomes "-1", as no lower bound is applied. A null, non-numeric or out-of-int-range value
     * such as "99999999999" makes parseInt throw NumberFormatException. That exception is
     * swallowed, so number keeps its old value.
     */
    private void changeNumber(int delta) {
        try {
            number = String.valueOf(Integer.parseInt(number) + delta);
        } catch (NumberFormatException e) {
        }
    }
}
