/*
 * Bundles what a tab needs: host activity, tag, fragment class, title resource, arguments and an
 * optional button resource. The activity and class fields are final; the rest can be reassigned.
 */
package cn.com.galvevio.auto.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class TabInfo {
    public final FragmentActivity activity;
    public String tag;
    public final Class<?> clss;
    public Bundle args;
    /**
     * Neither constructor sets this, so it stays null until assigned elsewhere.
     */
    public Fragment fragment;
    public int titleRes;
    public int btnResId;

    public TabInfo(FragmentActivity _activity, String _tag, Class<?> _class,
            int _titleRes, Bundle _args) {
        activity = _activity;
        tag = _tag;
        titleRes = _titleRes;
        clss = _class;
        args = _args;
    }

    /**
     * Delegates to the five-argument constructor and then sets btnResId, which stays 0 when the
     * other constructor is used.
     */
    public TabInfo(FragmentActivity _activity, String _tag, Class<?> _class,
            int _titleRes, int _btnResId, Bundle _args) {
        this(_activity, _tag, _class, _titleRes, _args);
        btnResId = _btnResId;
    }
}
