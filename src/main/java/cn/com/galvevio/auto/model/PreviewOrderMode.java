/*
 * Gathers the test-drive booking choices as strings and decides whether they are complete enough
 * to send. checkDataWithoutAgree tests the required fields, and checkData also requires the
 * agreement.
 */
package cn.com.galvevio.auto.model;

import android.text.TextUtils;

/**
 * 预约试驾的预览参数(order/preview). The chosen car has one id, read and written both as car_id
 * (request naming) and carId. agree: "1" 同意协议, "2" 不同意.
 */
public class PreviewOrderMode {
    /**
     * Backing field for both getCarId/setCarId and getCar_id/setCar_id, so writing through either
     * pair changes the value that both read.
     */
    private String car_id;
    private String carName;
    private String brandId;
    private String brandName;
    private String subBrandId;
    private String subBrandName;
    private String lnglat;
    private String order_time;
    private String address;
    /**
     * Compared as exact text in checkData.
     */
    private String agree;
    private String suite_type;
    private String price;

    public String getCarId() {
        return car_id;
    }

    public void setCarId(String carId) {
        this.car_id = carId;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSubBrandId() {
        return subBrandId;
    }

    public void setSubBrandId(String subBrandId) {
        this.subBrandId = subBrandId;
    }

    public String getSubBrandName() {
        return subBrandName;
    }

    public void setSubBrandName(String subBrandName) {
        this.subBrandName = subBrandName;
    }

    public String getLnglat() {
        return lnglat;
    }

    public void setLnglat(String lnglat) {
        this.lnglat = lnglat;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public String getSuite_type() {
        return suite_type;
    }

    public void setSuite_type(String suite_type) {
        this.suite_type = suite_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * True when everything the preview request needs is set and the agreement is accepted.
     */
    public boolean checkData() {
        // Only the exact string "1" passes; "2", null or "1 " all make this false, even with every
        // field filled.
        return checkDataWithoutAgree() && "1".equals(agree);
    }

    /**
     * The same check without the agreement.
     */
    public boolean checkDataWithoutAgree() {
        // Requires non-empty car_id, lnglat, order_time, address and suite_type. TextUtils.isEmpty
        // treats null and "" alike, but a blank " " counts as set. carName, the brand fields and
        // price are not checked.
        return !TextUtils.isEmpty(car_id) && !TextUtils.isEmpty(lnglat) && !TextUtils.isEmpty(order_time)
                && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(suite_type);
    }
}
