package cn.com.galvevio.auto.jobs.account;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.com.galvevio.auto.AppRunner;

/** Looks at views the way a person does: the texts shown under a view, a shown view with an id. */
final class AccountUi {

    private AccountUi() {
    }

    static List<String> texts(View view) {
        return AppRunner.texts(view);
    }

    /** Types the text into the first text field under view, as a person would (empty clears it). */
    static void type(View view, String text) {
        if (view instanceof android.widget.EditText) {
            ((android.widget.EditText) view).setText(text);
        } else if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                type(((ViewGroup) view).getChildAt(k), text);
            }
        }
    }

    /** The texts of all the list's rows, headers and footers, scrolled into view or not. */
    static List<String> listTexts(android.widget.ListView list) {
        List<String> into = new ArrayList<String>();
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            into.addAll(AppRunner.texts(list.getAdapter().getView(k, null, list)));
        }
        return into;
    }

    /** The view with the id in the list's items, headers and footers, scrolled into view or not. */
    static View inList(android.widget.ListView list, int id) {
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            View found = shown(list.getAdapter().getView(k, null, list), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first visible view with the id under root (list headers and footers included). */
    static View shown(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                View found = shown(((ViewGroup) root).getChildAt(k), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
