package cn.com.galvevio.auto.model;

/**
 * Interface with one method, getFilterKey, returning a string key.
 */
public interface IFilterModel {
    public String getFilterKey();

}
