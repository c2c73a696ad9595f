package cn.com.galvevio.view.widgets.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Even though this implements the Adapter interface it is NOT a fully
 * implemented Adapter. For simplicity in the library this interface only
 * defines the necessary functions to get the views. It is important to note
 * that the methods relating to the ListView recycling mechanism
 * {@link Adapter#getViewTypeCount()} and {@link Adapter#getItemViewType(int)}
 * are not respected in any way. Therefor you should ensure all views create by
 * one of the getView() methods are of the same type.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
	/**
	 * Return a view that can be used to represent a particular group. For
	 * instance in a we would want to return a new SectionHeader or recycled
	 * version. Create a subclass of View that represents your needs. The only
	 * requirement is that it sets the correct text when displaying adapter data
	 * for the position. Be sure to check out
	 * {@link StickyListHeadersListView#setAreHeadersSticky(boolean)} for the
	 * ability to set whether the view should stick to the top of stay attached
	 * to the item.
	 * 
	 * @param position
	 *            the item (NOT the header) the header is being requested for
	 *            eg: pass the position straight from
	 *            {@link ListAdapter#getView(int, View, ViewGroup)}
	 * @param convertView
	 *            The old view to reuse, if possible. You should check that this
	 *            view is non-null and of an appropriate type before using. If
	 *            it is not possible to convert this view to display the correct
	 *            data, this method can create a new view.
	 * @param parent
	 *            the parent list view the header will be used in
	 * @return A view representing the section pointed to by the given position
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Get a header ID for the group position needed by
	 * StickyListHeadersListView.<br />
	 * <br />
	 * StickyListHeadersListView uses this ID to associate any item with the
	 * same ID as being in the same sticky group.
	 * 
	 * @param position
	 *            the position of an item the ID is required for eg: pass the
	 *            position straight from
	 *            {@link ListAdapter#getView(int, View, ViewGroup)}
	 * @return An ID representing the header at this position
	 */
	public long getHeaderId(int position);
}
