package cn.com.galvevio.auto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.auto.model.UserModel;
import cn.com.galvevio.auto.utils.AutoDbUtils;
import cn.com.galvevio.core.util.android.SharedPreferenceData;

import org.json.JSONObject;

import stubs.server.BackendServer;

/**
 * Runs the app under Robolectric the way a device would: the backend stand-in answers every URL,
 * the main looper runs while the app's requests come back, and an activity that the current one
 * starts is created in its turn. Used by the start command (Start) and the job tests.
 */
public final class AppRunner {

    private Activity mCurrent;

    /** The application of the test that launched sLaunched; a new test has a new one. */
    private static android.app.Application sApp;
    private static final List<org.robolectric.android.controller.ActivityController<?>> sLaunched =
            new ArrayList<org.robolectric.android.controller.ActivityController<?>>();

    /**
     * Robolectric does not destroy a test's activities, so their EventBus subscribers would hear the
     * next test's events: the first AppRunner of a test destroys those the last test launched.
     */
    public AppRunner() {
        if (sApp != RuntimeEnvironment.getApplication()) {
            sApp = RuntimeEnvironment.getApplication();
            for (org.robolectric.android.controller.ActivityController<?> controller : sLaunched) {
                try {
                    controller.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // already finished or destroyed by its test
                }
            }
            sLaunched.clear();
        }
    }

    /** Starts the backend stand-in; call it before the application is created (@BeforeClass). */
    public static BackendServer backend() {
        return BackendServer.start();
    }

    /**
     * A shortcut for tests whose job needs a logged-in user: the backend logs the seeded user in
     * and the app keeps the user as its login screen does on success (the login job itself is
     * tested through its screens).
     */
    public static void loginAs(String mobile) throws Exception {
        BackendServer server = backend();
        String identity = server.store.login(mobile);
        JSONObject user = server.store.users.get(mobile);
        UserEntity entity = new UserEntity();
        entity.setMobile(mobile);
        entity.setIdentity(identity);
        entity.setNickname(user.optString("nickname"));
        entity.setAvatar(user.optString("avatar"));
        entity.setSex(user.optString("sex"));
        entity.setIm_uid(user.optString("im_uid"));
        entity.setToken(user.optString("token", user.optString("im_uid") + "@test"));
        entity.setUinfoIsFinished(user.optString("uinfoIsFinished"));
        AutoDbUtils.save(entity);
        AutoApplication app = AutoApplication.getAutoApplication();
        app.setUserModel(new UserModel(mobile, identity));
        app.setUserEntity(entity);
        SharedPreferenceData.writeStraightStringSp(app, "mobile", mobile);
        SharedPreferenceData.writeStraightStringSp(app, "identity", identity);
    }

    /** Creates the activity as the launcher would and makes it the current one. */
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        sLaunched.add(controller);
        T activity = controller.setup().get();
        mCurrent = activity;
        return activity;
    }

    public Activity current() {
        return mCurrent;
    }

    /**
     * Runs the main looper until the current activity is of the given class, following each
     * activity that gets started, for at most timeoutMs of real time.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T runUntil(Class<T> cls, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cls.isInstance(mCurrent) && System.currentTimeMillis() < end) {
            idle(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (!cls.isInstance(mCurrent)) {
            throw new AssertionError(cls.getSimpleName() + " did not show; current: " + mCurrent);
        }
        return (T) mCurrent;
    }

    /** Lets the app's requests come back: runs the main looper for ms of real and looper time. */
    public void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The texts a person sees on the current screen: every shown TextView's text, in tree order. */
    public List<String> visibleTexts() {
        return texts(mCurrent.getWindow().getDecorView());
    }

    /** The texts shown under the view (a list row too, attached or not), in tree order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    /** Hands the result that a finished activity set back to the activity that started it for result. */
    public static void returnResult(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The first TextView shown under the view (walked as texts does) whose trimmed text is text, else null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's short tap at (x, y) in the view, as a map takes it. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first view of the type at or under the view, in tree order, else null. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Walks down from the view; a view that is not visible hides all under it. */
    private static void collect(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                into.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most timeoutMs; returns whether it held. */
    public boolean idleUntil(java.util.function.BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(100);
        }
        return condition.getAsBoolean();
    }

    /** Makes every request fail as with no network (false), or reach the backend again (true). */
    public static void network(boolean up) {
        String port = up ? String.valueOf(backend().port()) : "1";
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyPort", port);
    }
}
