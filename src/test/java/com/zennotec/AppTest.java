package com.zennotec;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.intro.Login;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubdevice.Device;
import stubserver.Store;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app tests: the backend stand-in, waiting for replies, following started screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected Store store;

    @Before
    public void startBackend() throws ClassNotFoundException {
        Device.boot();
        app = RuntimeEnvironment.getApplication();
        store = StubServer.store();
        store.reset();
    }

    /** Runs the main looper until the condition holds, as the network replies arrive. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        fail("timed out waiting for " + what);
    }

    /** The screen the app started last, built as the system would. */
    protected <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** Waits for a shown dialog holding the text. */
    protected Dialog waitDialog(String text) {
        waitFor("dialog " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), text) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    protected static TextView findText(View view, String text) {
        for (View v : Device.all(view)) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        return null;
    }

    protected void click(Dialog dialog, String text) {
        findText(dialog.getWindow().getDecorView(), text).performClick();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the Login screen, as the user does; the stored login follows. */
    protected Login login(String mobile, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.etMobile, mobile);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btLogin).performClick();
        waitFor("login", () -> new CommonSharedPref(app).getLoginData() != null);
        return login;
    }

    protected Login loginAsha() {
        return login("9876500001", "asha123");
    }

    /** Logs Asha in and continues from the success dialog to Dashboard, as the user does. */
    protected com.zennotec.activities.Dashboard dashboardAsha() {
        loginAsha();
        click(waitDialog("Continue"), "Continue");
        return next(com.zennotec.activities.Dashboard.class);
    }

    /** Row n of the list once the replies filled it, laid out as on a screen. */
    protected View row(android.support.v7.widget.RecyclerView list, int n) {
        waitFor("row " + n, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > n);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    /** Taps the drawer item of Dashboard; the view of the screen it shows. */
    protected View drawer(com.zennotec.activities.Dashboard dashboard, int navId) {
        ((android.support.design.widget.NavigationView) dashboard.findViewById(R.id.navigationView))
                .getMenu().performIdentifierAction(navId, 0);
        shadowOf(getMainLooper()).idle();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
