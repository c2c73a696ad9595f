/*
 * Callback for a selected index, with a variant carrying three indexes.
 */
package cn.com.galvevio.view.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
    void onItemSelected(int index1,int index2,int index3);
}
