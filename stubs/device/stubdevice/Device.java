// Device stand-in for running the app under Robolectric: starts the launcher activity as a phone
// would, plays a walk file of user steps (one a line, '#' comments) and prints the screen after each.
// Run: mvn -q test -Dtest=Device -Dwalk=walks/intro-login.txt
package stubdevice;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.*;
import java.util.function.Predicate;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PdfRendererShadow.class, PdfRendererShadow.Page.class})
public class Device {
    static class Screen { ActivityController<? extends Activity> c; Screen caller; Intent request; boolean resumed; }

    final List<Screen> stack = new ArrayList<>();
    final List<String> notes = new ArrayList<>();
    Application app;
    ShadowActivity.PermissionsRequest answered;

    /** What a phone has before the app runs (the tests start from it too): a VM that Retrofit takes
     *  for Android, the backend, and media that MediaPlayer can play. */
    public static void boot() throws ClassNotFoundException {
        // Retrofit answers on the main thread only when the VM says "Dalvik", as a phone's does
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform", true, Device.class.getClassLoader());
        System.setProperty("java.vm.name", vm);
        StubServer.start();
        // Every media source reports a 60-second duration here, where a device reads the real
        // length of the file.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void walk() throws Exception {
        String walk = System.getProperty("walk");
        if (walk == null) throw new AssertionError("give the walk file: -Dwalk=<file>");
        boot();
        app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
        report("start");
        for (String line : Files.readAllLines(Paths.get(walk))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            step(line.split("\\s+"), line.replaceFirst("^\\S+\\s*", ""));
            settle();
            report(line);
        }
    }

    void step(String[] w, String rest) throws Exception {
        switch (w[0]) {
            case "tap": find(w[1]).performClick(); break;
            case "type": ((EditText) find(w[1])).setText(rest.substring(w[1].length()).trim()); break;
            case "row": row(w[1], Integer.parseInt(w[2]), w.length > 3 ? w[3] : null); break;
            case "button": tapText(rest); break;
            // back goes straight to onBackPressed of the dialog or the activity; no key event is
            // dispatched.
            case "back": Dialog d = dialog(); if (d != null) d.onBackPressed(); else top().onBackPressed(); break;
            case "drawer": drawer(rest); break;
            case "wait": waitForNetwork(); break;
            case "clock": shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(w[1]))); break;
            case "allow": allow(); break;
            case "shot": shot(w[1]); break;
            case "print": break;
            default: throw new AssertionError("unknown step: " + w[0]);
        }
    }

    // activity stack: started activities come to the front, finished ones go away
    Screen last() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

    Activity top() {
        if (stack.isEmpty()) throw new AssertionError("no activity: the app has closed");
        return last().c.get();
    }

    void settle() throws Exception {
        // Settling gives up after 50 rounds even if activities keep starting; a device has no such
        // limit.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idle();
            boolean changed = false;
            for (Intent in; (in = shadowOf(app).getNextStartedActivity()) != null; changed = true)
                open(in, shadowOf(app).getNextStartedActivityForResult().requestCode); // both lists get every start
            for (int j = stack.size() - 1; j >= 0; j--)
                if (j < stack.size() && stack.get(j).c.get().isFinishing()) { close(stack.get(j), true); changed = true; }
            if (!changed) return;
        }
    }

    void open(Intent intent, int requestCode) throws Exception {
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        // Chooser intents and intents that resolve outside the app's package are only noted in the
        // next report, where a device would open the other app.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) || ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            notes.add("started outside the app: " + intent.toUri(0) + (inner != null ? " of " + inner.toUri(0) : ""));
            return;
        }
        Class<? extends Activity> cls = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
        int f = intent.getFlags(), from = stack.size();
        // Only NEW_TASK with CLEAR_TASK, and CLEAR_TOP, are honoured. Other launch flags and
        // launch modes, which a device applies, are ignored, and a new instance is always stacked.
        if ((f & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (f & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) from = 0;
        else if ((f & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
            for (int i = stack.size() - 1; i >= 0; i--) if (stack.get(i).c.get().getClass() == cls) from = i;
        while (stack.size() > from) close(last(), false);
        Screen s = new Screen(), below = last();
        if (below != null && below.resumed) { below.c.pause(); below.resumed = false; }
        if (requestCode >= 0) s.caller = below;
        s.request = intent;
        s.c = Robolectric.buildActivity(cls, intent);
        stack.add(s);
        s.c.setup();
        s.resumed = true;
    }

    void close(Screen s, boolean resumeBelow) {
        Activity a = s.c.get();
        boolean wasTop = s == last();
        if (s.resumed) s.c.pause();
        stack.remove(s);
        if (s.caller != null && stack.contains(s.caller))
            shadowOf(s.caller.c.get()).receiveResult(s.request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        if (resumeBelow && wasTop && last() != null && !last().resumed) { last().c.resume(); last().resumed = true; }
        s.c.stop().destroy();
    }

    // finding views: the open dialog first, then the screen
    Dialog dialog() {
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; i >= 0 && !stack.isEmpty(); i--) {
            Context c = ds.get(i).getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (ds.get(i).isShowing() && c == top()) return ds.get(i);
        }
        return null;
    }

    List<View> roots() {
        List<View> r = new ArrayList<>();
        if (dialog() != null) r.add(dialog().getWindow().getDecorView());
        r.add(top().getWindow().getDecorView());
        return r;
    }

    public static List<View> all(View v) {
        List<View> out = new ArrayList<>(Collections.singletonList(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) return null; // not a resource id
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return null; }
    }

    static boolean onScreen(View v) { return v.isShown() && v.getGlobalVisibleRect(new Rect()); }

    View find(String id) { return find(v -> id.equals(idName(v)), "id " + id, roots()); }

    // the first shown view that fits, preferring one on the screen (a ViewPager's side pages are "shown" too)
    static View find(Predicate<View> fits, String what, List<View> roots) {
        View shown = null;
        for (View root : roots)
            for (View v : all(root)) if (v.isShown() && fits.test(v)) { if (onScreen(v)) return v; if (shown == null) shown = v; }
        if (shown == null) throw new AssertionError("no visible view with " + what);
        return shown;
    }

    // a button, or a choice of a list (a picker dialog's item), by its text
    void tapText(String text) {
        View v = find(t -> t instanceof TextView && text.equalsIgnoreCase(((TextView) t).getText().toString().trim()), "text " + text, roots());
        if (!(v.getParent() instanceof AbsListView)) { v.performClick(); return; }
        AbsListView lv = (AbsListView) v.getParent();
        int n = lv.getPositionForView(v);
        lv.performItemClick(v, n, lv.getItemIdAtPosition(n));
    }

    void row(String listId, int n, String id) {
        View list = find(listId), item;
        if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(n); else ((AbsListView) list).setSelection(n);
        shadowOf(getMainLooper()).idle();
        int exactly = View.MeasureSpec.EXACTLY; // lay the list out again in its place: it makes the rows it now shows
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), exactly), View.MeasureSpec.makeMeasureSpec(list.getHeight(), exactly));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        AbsListView lv = list instanceof AbsListView ? (AbsListView) list : null;
        RecyclerView.ViewHolder h = lv == null ? ((RecyclerView) list).findViewHolderForAdapterPosition(n) : null;
        item = lv != null ? lv.getChildAt(n - lv.getFirstVisiblePosition()) : h != null ? h.itemView : null;
        if (item == null) throw new AssertionError(listId + " has no row " + n);
        if (id != null) find(v -> id.equals(idName(v)), "id " + id, Collections.singletonList(item)).performClick();
        else if (lv != null) lv.performItemClick(item, n, lv.getItemIdAtPosition(n));
        else item.performClick();
    }

    void drawer(String title) {
        for (View v : all(top().getWindow().getDecorView())) {
            Menu menu = v instanceof NavigationView ? ((NavigationView) v).getMenu() : null;
            MenuItem item = menu == null ? null : item(menu, title);
            if (item != null) { menu.performIdentifierAction(item.getItemId(), 0); return; } // reaches the app's listener
        }
        throw new AssertionError("no drawer item " + title);
    }

    static MenuItem item(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem m = menu.getItem(i), sub = m.hasSubMenu() ? item(m.getSubMenu(), title) : null;
            if (sub != null || title.equals(String.valueOf(m.getTitle()))) return sub != null ? sub : m;
        }
        return null;
    }

    // idle the main looper until the screen has not changed for 1.5 s (at most 15 s)
    void waitForNetwork() throws Exception {
        String last = screen();
        long start = System.currentTimeMillis(), stable = start;
        while (System.currentTimeMillis() - stable < 1500 && System.currentTimeMillis() - start < 15000) {
            Thread.sleep(100);
            settle();
            if (!screen().equals(last)) { last = screen(); stable = System.currentTimeMillis(); }
        }
    }

    void allow() throws Exception {
        String[] perms = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Grants every permission the app declares at once, where on a device the user answers
        // each request.
        if (perms != null) shadowOf(app).grantPermissions(perms);
        ShadowActivity.PermissionsRequest r = shadowOf(top()).getLastRequestedPermission();
        if (r != null && r != answered) {
            answered = r;
            top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]); // 0 = GRANTED
        }
    }

    void shot(String name) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        root.draw(c);
        if (dialog() != null) { // a dialog window sits in the middle of the dimmed screen
            View dv = dialog().getWindow().getDecorView();
            c.drawColor(0x99000000);
            c.translate((b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
        }
        Files.createDirectories(Paths.get(name).toAbsolutePath().getParent());
        try (OutputStream out = Files.newOutputStream(Paths.get(name))) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    String screen() {
        if (stack.isEmpty()) return "  (no activity: the app has closed)\n";
        StringBuilder sb = new StringBuilder("  activity: " + top().getClass().getName() + "\n");
        texts(top().getWindow().getDecorView(), "  ", sb);
        if (dialog() != null) texts(dialog().getWindow().getDecorView(), "    ", sb.append("  dialog: ").append(dialog().getClass().getSimpleName()).append("\n"));
        String toast = ShadowToast.getTextOfLatestToast();
        return toast == null ? sb.toString() : sb.append("  toast: ").append(toast).append("\n").toString();
    }

    static void texts(View root, String indent, StringBuilder sb) {
        for (View v : all(root))
            if (onScreen(v) && v instanceof TextView && (v instanceof EditText || ((TextView) v).getText().length() > 0))
                sb.append(indent).append(idName(v) == null ? "-" : idName(v)).append(": ").append(((TextView) v).getText().toString().replace("\n", " / ")).append("\n");
    }

    void report(String step) {
        System.out.println("> " + step);
        for (String n : notes) System.out.println("  " + n);
        notes.clear();
        System.out.print(screen());
    }
}
