/*
 * Holds a search condition of brand, level and price, each kept as an id string plus a display
 * name. The no-argument constructor leaves all six fields null, the three-argument one sets only
 * the ids, and the remaining fields are filled through the setters.
 */
package cn.com.galvevio.auto.model;

public class FindFragCondition {
    private String brandId;
    
    private String levelId;
    
    private String priceId;
    
    private String brandName;
    
    private String levelName;
    
    private String priceName;
    
    public FindFragCondition() {
        
    }
    
    /**
     * The names stay null with this constructor.
     */
    public FindFragCondition(String brandId, String levelId, String priceId) {
        this.brandId = brandId;
        this.levelId = levelId;
        this.priceId = priceId;
    }

    /**
     * Sets the three ids to "-1" and leaves the names untouched, so a caller that also needs names
     * must set them separately.
     */
    public void setConditionAll() {
        this.brandId = "-1";
        this.levelId = "-1";
        this.priceId = "-1";
    }
    
    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }
    
    
    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getPriceName() {
        return priceName;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
    }



    /**
     * Prints only the three ids; the names are left out.
     */
    @Override
    public String toString() {
        return "FindFragCondition [brandId=" + brandId + ", levelId=" + levelId
                + ", priceId=" + priceId + "]";
    }    
}
