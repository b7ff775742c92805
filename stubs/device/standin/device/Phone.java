package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorvevex.communal.util.SPUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/**
 * The host's part: under Robolectric it is the phone. It starts the stand-in server, points the
 * app at it (tk.server), starts activities from the intents the app sends, keeps their stack,
 * hands results back on finish, and plays a user's actions (tap, long, type, key, item, back, wait,
 * open, copy, away, restart, shot), describing the screen after each.
 */
public class Phone implements AutoCloseable {
    /** One activity on the stack, with what started it. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent request;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Activity caller, Intent request, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private static final String WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    public final StandInServer server;
    private final List<Screen> stack = new ArrayList<>();
    private final List<String> outside = new ArrayList<>();
    private final List<String> permissionsAsked = new ArrayList<>();
    private Object lastPermissionRequest;
    private int toasts;
    private int shots;

    public Phone() throws IOException {
        server = StandInServer.start();
        System.setProperty("tk.server", server.url());
        // a service the app binds to runs, as Android runs it (AMap's location service)
        System.setProperty("robolectric.bindRealServices", "true");
        // ARouter initialises once per JVM and keeps that test's application; a phone starts each
        // run in a fresh process, so it gets this test's application and main thread
        Class<?> router = ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.alibaba.android.arouter.launcher._ARouter");
        ReflectionHelpers.setStaticField(router, "mContext", RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(router, "mHandler", new android.os.Handler(Looper.getMainLooper()));
        toasts = ShadowToast.shownToastCount();
        // nor an earlier tab tap for ActivityMain's debounce
        ReflectionHelpers.setStaticField(com.dorvevex.tk.frame.ActivityMain.class, "lastClickTime", 0L);
    }

    @Override
    public void close() {
        closeScreens();
        server.stop();
        System.clearProperty("tk.server");
        System.clearProperty("robolectric.bindRealServices");
    }

    /** The user closes the app and taps its icon again: what it stored stays. */
    public Activity restart() {
        closeScreens();
        return launch();
    }

    private void closeScreens() {
        // the process ends: its screens go, and none stays subscribed to the app's static EventBus
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                if (i == stack.size() - 1) {
                    stack.get(i).controller.pause().stop();
                }
                stack.get(i).controller.destroy();
            } catch (RuntimeException ignored) {
                // a screen that fails to close takes nothing from the test's result
            }
        }
        stack.clear();
    }

    /** Starts the manifest's launcher activity, as a phone's launcher does. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(intent, null, -1);
        settle();
        return top();
    }

    /** A returning user's phone: the protocol was agreed to and the guides seen on an earlier start. */
    public Phone returning() {
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "theProtocolIsFirstOpen", false);
        SPUtils.put(app, "isFirstOpen", false);
        com.blankj.utilcode.util.SPUtils.getInstance().put("showMask", true);
        return this;
    }

    /**
     * The user signed in on an earlier start: the server issued a token and the app keeps it and
     * the profile where a login leaves them.
     */
    public Phone signIn(String userPhone) {
        Context app = RuntimeEnvironment.getApplication();
        JsonObject user = server.findUser(userPhone);
        SPUtils.put(app, "token", server.issueToken(userPhone));
        SPUtils.put(app, "phone", userPhone);
        SPUtils.put(app, "userName", user.get("userNickname").getAsString());
        SPUtils.put(app, "userHeadImgUrl", user.get("userHeadimgurl").getAsString());
        SPUtils.put(app, "supremeLevel", user.get("supremeLevel").getAsString());
        SPUtils.put(app, "relationId", user.get("relationId").getAsString());
        SPUtils.put(app, "notReadNum", user.get("notReadNum").getAsInt());
        SPUtils.put(app, "pushTags", user.get("pushTags").getAsString());
        JsonObject profile = user.deepCopy();
        profile.remove("userPassword");
        SPUtils.put(app, "userInfo", profile.toString());
        return this;
    }

    /** A returning user opens the app and waits on the main screen (past any splash ad). */
    public Activity home() {
        returning().launch();
        long end = System.currentTimeMillis() + 20000;
        while (top() != null && !top().getClass().getSimpleName().equals("ActivityMain") && System.currentTimeMillis() < end) {
            waitSeconds(1);
        }
        return top();
    }

    /** Starts an activity from an intent, as `am start` would. */
    public Activity open(Intent intent) {
        start(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** Permissions the app asked for; the user granted each one. */
    public List<String> permissionsAsked() {
        return permissionsAsked;
    }

    /** WeChat is installed on this phone: the WeChat SDK then finds it and sends its requests there. */
    public Phone withWeChat() {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // WeChat's signing certificate, which the SDK checks before it talks to the app it finds
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(WECHAT_CERTIFICATE)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        return this;
    }

    /**
     * WeChat answers the app's auth request as WeChat does: a SendAuth.Resp with this code, sent
     * from WeChat's own package through the SDK's channel to the app's .wxapi.WXEntryActivity.
     */
    public void weChatAuthorizes(String code) {
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        resp.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        com.tencent.mm.opensdk.channel.MMessageActV2.send(new android.content.ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        settle();
    }

    /** Intents that left the app (other apps, the system), oldest first. */
    public List<String> outside() {
        return outside;
    }

    // ------------------------------------------------------------------ actions

    public void tap(String target) {
        View view = find(target);
        ClickableSpan link = link(view, target);
        AbsListView list = listOf(view);
        View hit = clickable(view);
        if (link != null) {
            link.onClick(view);
        } else if (list != null) {
            View row = rowOf(view, list);
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else if (!hit.hasOnClickListeners()) {
            // a view that reads the finger itself (a switch): touched down and up, then let it animate
            long now = android.os.SystemClock.uptimeMillis();
            float x = hit.getWidth() / 2f, y = hit.getHeight() / 2f;
            hit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            hit.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            waitSeconds(0.5);
        } else {
            hit.performClick();
        }
        settle();
    }

    /** The list (a dialog's choices, say) whose plain row holds the view, if no clickable view comes first. */
    private static AbsListView listOf(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AbsListView) {
                return (AbsListView) v.getParent();
            }
            if (v.isClickable() || v.hasOnClickListeners()) {
                return null;
            }
        }
        return null;
    }

    private static View rowOf(View view, AbsListView list) {
        View v = view;
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A link (ClickableSpan) over the target text inside a TextView, as a finger on it would hit. */
    private static ClickableSpan link(View view, String target) {
        if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Spanned)) {
            return null;
        }
        Spanned text = (Spanned) ((TextView) view).getText();
        int at = text.toString().indexOf(target);
        if (at < 0) {
            return null;
        }
        ClickableSpan[] spans = text.getSpans(at, at + target.length(), ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    public void longTap(String target) {
        View view = find(target);
        View v = view;
        while (v != null && !v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        (v == null ? view : v).performLongClick();
        settle();
    }

    public void type(String id, String text) {
        EditText edit = (EditText) find(id);
        focus(edit);
        edit.setText(text.replace("$sms", String.valueOf(server.lastSms())));
        edit.setSelection(edit.getText().length());
        settle();
    }

    /** The keyboard's action key (search, done...) on a field, as its imeOptions name it. */
    public void imeAction(String id) {
        EditText edit = (EditText) find(id);
        focus(edit);
        int action = edit.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        edit.onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
        settle();
    }

    /** A finger on a field: it takes the focus, which Robolectric's activity reports apart. */
    private void focus(EditText edit) {
        edit.requestFocus();
        if (top() != null && edit.getRootView() == top().getWindow().getDecorView()) {
            shadowOf(top()).setCurrentFocus(edit);
        }
    }

    /** Scrolls a list to its last row, as a finger pulling up to load more would. */
    public void scrollToEnd(String listId) {
        RecyclerView rv = (RecyclerView) listIn(find(listId));
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle();
    }

    /** Taps row n (adapter position) of a list, or swipes a pager to its page n. */
    public void item(String listId, int n) {
        View list = listIn(find(listId));
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.scrollToPosition(n);
            settle();
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(n);
            if (holder == null) {
                throw new IllegalArgumentException("no row " + n + " in " + listId);
            }
            holder.itemView.performClick();
        } else if (list instanceof ViewPager) {
            ((ViewPager) list).setCurrentItem(n);
        } else if (list instanceof AbsListView) {
            AbsListView lv = (AbsListView) list;
            lv.performItemClick(lv.getChildAt(n - lv.getFirstVisiblePosition()), n, lv.getItemIdAtPosition(n));
        } else {
            throw new IllegalArgumentException(listId + " is not a list");
        }
        settle();
    }

    /** Swipes the screen until the view (id name or text) shows whole; a collapsing bar folds if it is in the way, or unfolds if the view is on it. */
    public View scrollTo(String target) {
        View view = find(target);
        Rect all = new Rect(0, 0, view.getWidth(), view.getHeight());
        view.requestRectangleOnScreen(all, true);
        settle();
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown) || shown.height() < view.getHeight()) {
            View bar = view;
            while (bar != null && !(bar instanceof AppBarLayout)) {
                bar = bar.getParent() instanceof View ? (View) bar.getParent() : null;
            }
            if (bar != null) {
                ((AppBarLayout) bar).setExpanded(true, false);
            } else {
                collapseBars(top().getWindow().getDecorView());
            }
            settle();
            view.requestRectangleOnScreen(all, true);
            settle();
        }
        return view;
    }

    private static void collapseBars(View view) {
        if (view instanceof AppBarLayout) {
            ((AppBarLayout) view).setExpanded(false, false);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collapseBars(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The list or pager itself, or the first one inside it (a banner wraps its pager). */
    private static View listIn(View view) {
        if (view instanceof RecyclerView || view instanceof ViewPager || view instanceof AbsListView || !(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View inner = listIn(group.getChildAt(i));
            if (inner instanceof RecyclerView || inner instanceof ViewPager || inner instanceof AbsListView) {
                return inner;
            }
        }
        return view;
    }

    /** A finger pulls the view down from its top and lets go (pull to refresh). */
    public void pull(String target) {
        pull(target, 400);
    }

    /**
     * The page is first scrolled back to its top; then a finger pulls the view down by dy pixels
     * and lets go. The gesture goes to the refresh layout that holds the view (or the view itself).
     */
    public void pull(String target, int dy) {
        View view = find(target);
        toTop(view);
        settle();
        View layout = view;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getClass().getSimpleName().endsWith("RefreshLayout")) {
                layout = v;
                break;
            }
        }
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 4f;
        long down = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    private static void toTop(View view) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(0);
        } else if (view.canScrollVertically(-1)) {
            view.scrollTo(view.getScrollX(), 0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                toTop(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The app that the last intent leaving this one reached (a picker, the camera) answers with a result. */
    public void answerOutside(int resultCode, Intent data) {
        try {
            shadowOf(top()).receiveResult(Intent.parseUri(outside.get(outside.size() - 1), 0), resultCode, data);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /** The back key, pressed and let go, on the dialog shown or else the screen. */
    public void back() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else if (top() != null) {
            top().dispatchKeyEvent(down);
            top().dispatchKeyEvent(up);
        }
        settle();
    }

    /** The user copies a text in another app: it becomes the clipboard's text. */
    public void copy(String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("text", text));
    }

    /** The clipboard's text, as another app pasting it would read it. */
    public String clipboard() {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The user switches to another app and back: the top screen stops, then restarts. */
    public void away() {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause().stop().restart().start().resume();
        }
        settle();
    }

    /** The system recreates the top screen, as after a rotation or when the app's process comes back. */
    public void recreate() {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.recreate();
        }
        settle();
    }

    /**
     * Lets time pass: the app's clock and real time, for timers on background threads. The
     * screen draws a frame every step, which moves sliding drawers and other scrolls along.
     */
    public void waitSeconds(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        long steps = Math.round(seconds * 10);
        Canvas frame = null;
        for (long step = 0; step < steps || System.currentTimeMillis() < end; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step < steps ? 100 : 0));
            if (top() != null) {
                View decor = top().getWindow().getDecorView();
                if (frame == null) {
                    frame = new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888));
                }
                decor.draw(frame);
            }
            pump();
            sleep(Math.min(100, Math.max(0, end - System.currentTimeMillis())));
        }
        settle();
    }

    /** Saves a PNG of the screen under target/screens/ and returns it. */
    public File shot() {
        Activity activity = top();
        File dir = new File(System.getProperty("user.dir"), "target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%03d-%s.png", ++shots, activity == null ? "closed" : activity.getClass().getSimpleName()));
        if (activity == null) {
            return png;
        }
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1), height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View root : windows()) {
            if (root == decor) {
                continue;
            }
            canvas.drawColor(Color.argb(100, 0, 0, 0));
            canvas.save();
            canvas.translate(Math.max(0, (width - root.getWidth()) / 2f), Math.max(0, (height - root.getHeight()) / 2f));
            root.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png;
    }

    // ------------------------------------------------------------------ what the screen shows

    /** The foreground screen: its class, visible texts, the latest toast and any open dialog's texts. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity activity = top();
        sb.append("screen: ").append(activity == null ? "(app closed)" : activity.getClass().getName()).append('\n');
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(windows.get(i), texts);
            sb.append(i == 0 && activity != null ? "texts: " : "dialog: ").append(String.join(" | ", texts)).append('\n');
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    /** Visible texts of the foreground screen and its dialogs, in order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    /** The latest toast's text, or null if none was shown since this phone started. */
    public String toast() {
        return ShadowToast.shownToastCount() > 0 ? ShadowToast.getTextOfLatestToast() : null;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!visible(view)) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            if (text.isEmpty() && tv instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty()) {
                texts.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static boolean visible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The top activity's window, then the dialogs and popups shown over it. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        Activity activity = top();
        if (activity != null) {
            roots.add(activity.getWindow().getDecorView());
        }
        List<View> activityDecors = new ArrayList<>();
        for (Screen s : stack) {
            activityDecors.add(s.activity().getWindow().getDecorView());
        }
        for (View root : attachedRoots()) {
            if (!activityDecors.contains(root) && root.isShown()) {
                roots.add(root);
            }
        }
        return roots;
    }

    @SuppressWarnings("unchecked")
    private static List<View> attachedRoots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A visible view by id name, else by its text (exact, then contained), dialogs first; else one
     * scrolled out of sight, which is scrolled into view as a user would.
     */
    public View find(String target) {
        List<View> windows = windows();
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(target, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (int pass = 0; pass < 6; pass++) {
            for (int i = windows.size() - 1; i >= 0; i--) {
                View found = search(windows.get(i), target, id, pass % 3, pass >= 3);
                if (found != null && pass >= 3) {
                    found.requestRectangleOnScreen(new Rect(0, 0, found.getWidth(), found.getHeight()), true);
                    settle();
                }
                if (found != null) {
                    return found;
                }
            }
        }
        throw new IllegalArgumentException("nothing shown as \"" + target + "\" on " + describe());
    }

    private static View search(View view, String target, int id, int pass, boolean scrolledAway) {
        if (scrolledAway ? !view.isShown() : !visible(view)) {
            return null;
        }
        if (pass == 0 && id != 0 && view.getId() == id) {
            return view;
        }
        if (pass > 0 && view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (pass == 1 ? text.equals(target) : text.contains(target)) {
                return view;
            }
        }
        if (pass > 0 && view.getContentDescription() != null && target.contentEquals(view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (group instanceof ViewPager && group.getChildAt(i).getLeft() != group.getScrollX()) {
                    continue; // a page beside the one shown
                }
                View found = search(group.getChildAt(i), target, id, pass, scrolledAway);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.hasOnClickListeners()) {
                return v;
            }
        }
        return view;
    }

    // ------------------------------------------------------------------ the activity stack

    /** Runs the app until it has been quiet for a while: main looper, starts, finishes, results. */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= pump() | server.busy();
            long now = System.currentTimeMillis();
            if (busy) {
                quietSince = now;
            } else if (now - quietSince > 400) {
                return;
            }
            sleep(15);
        }
    }

    /** Runs the main looper until done() holds, letting background work finish. */
    public static void idleUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            sleep(10);
        }
    }

    /** Brings up started activities and takes down finished ones; true if anything changed. */
    private boolean pump() {
        boolean changed = false;
        ShadowInstrumentation instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        // the instrumentation hands back the latest start first: bring them up in the order made
        List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
        ShadowActivity.IntentForResult started;
        while ((started = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null) {
            ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivity");
            starts.add(0, started);
        }
        Activity caller = top();
        for (ShadowActivity.IntentForResult start : starts) {
            start(start.intent, caller, start.requestCode);
            changed = true;
        }
        Activity top = top();
        ShadowActivity.PermissionsRequest asked = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (asked != null && asked != lastPermissionRequest) {
            // the system's permission dialog, answered "allow"
            lastPermissionRequest = asked;
            permissionsAsked.addAll(java.util.Arrays.asList(asked.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.activity().isFinishing()) {
                finish(i);
                changed = true;
            }
        }
        return changed;
    }

    private void start(Intent intent, Activity caller, int requestCode) {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            return; // the system's permission dialog: pump() answers it
        }
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (resolved == null || resolved.activityInfo == null
                || !resolved.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            outside.add(intent.toUri(0));
            System.out.println("-> outside the app: " + intent.toUri(0));
            return;
        }
        ActivityInfo info = resolved.activityInfo;
        Intent explicit = new Intent(intent).setComponent(new ComponentName(info.packageName, info.name));
        boolean single = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && top() != null && top().getClass().getName().equals(info.name));
        if (single) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass().getName().equals(info.name)) {
                    for (int j = stack.size() - 1; j > i; j--) {
                        stack.get(j).activity().finish();
                        finish(j);
                    }
                    stack.get(i).controller.newIntent(explicit);
                    return;
                }
            }
        }
        Activity below = top();
        if (below != null) {
            stack.get(stack.size() - 1).controller.pause();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, explicit);
            stack.add(new Screen(controller, caller, intent, requestCode));
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null && !below.isFinishing()) {
            for (Screen s : stack) {
                if (s.activity() == below) {
                    s.controller.stop();
                }
            }
        }
    }

    private void finish(int index) {
        Screen screen = stack.get(index);
        boolean wasTop = index == stack.size() - 1;
        if (wasTop) {
            screen.controller.pause();
        }
        stack.remove(index);
        if (screen.requestCode >= 0 && screen.caller != null && !screen.caller.isFinishing()) {
            ShadowActivity finished = shadowOf(screen.activity());
            shadowOf(screen.caller).receiveResult(screen.request, finished.getResultCode(), finished.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.restart().start().resume();
        }
        screen.controller.stop().destroy();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An intent for `open`: an activity class (full or simple name) or a URI, with key=value extras. */
    public static Intent intentFor(String target, List<String> extras) {
        Intent intent;
        if (target.contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activityName(target));
        }
        for (String extra : extras) {
            int eq = extra.indexOf('=');
            String key = extra.substring(0, eq), value = extra.substring(eq + 1);
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":bool")) {
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else if (key.endsWith(":double")) {
                intent.putExtra(key.substring(0, key.length() - 7), Double.parseDouble(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    private static String activityName(String name) {
        if (name.contains(".")) {
            return name;
        }
        try {
            for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.endsWith("." + name)) {
                    return info.name;
                }
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no activity " + name + " in the manifest");
    }
}
