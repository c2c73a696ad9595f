/*
 * Carries one filter item from AutoListFilterItem; the no-argument constructor leaves it null, so
 * getFilterItem returns null unless setFilterItem was called first.
 */
package cn.com.galvevio.auto.eventbus.event;

import cn.com.galvevio.auto.data.AutoListFilterItem;

public class BrandFilterFinishlEvent
{
    private AutoListFilterItem.FilterItem filterItem;

    public BrandFilterFinishlEvent()
    {
    }

    public BrandFilterFinishlEvent(AutoListFilterItem.FilterItem item)
    {
        this.filterItem = item;
    }

    public AutoListFilterItem.FilterItem getFilterItem()
    {
        return filterItem;
    }

    public void setFilterItem(AutoListFilterItem.FilterItem filterItem)
    {
        this.filterItem = filterItem;
    }

}
