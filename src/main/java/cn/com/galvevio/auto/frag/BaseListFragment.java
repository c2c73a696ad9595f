/*
 * Generic list fragment base that adds nothing beyond AbsListBaseFragment.
 */
package cn.com.galvevio.auto.frag;

import cn.com.galvevio.base.fra.AbsListBaseFragment;

public abstract class BaseListFragment<T> extends AbsListBaseFragment<T> {
}
