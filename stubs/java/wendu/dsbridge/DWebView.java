/**
 * Stand-in for DSBridge 3.x (DWebView): a WebView that keeps the Java objects it is given and
 * dispatches a page's calls to their methods annotated with {@code @JavascriptInterface}.
 *
 * Page side (this stand-in's own small protocol):
 * - The WebView exposes one JavaScript interface named {@code "_dsbridge"} with
 *   {@code String call(String method, String argsJson)}.
 * - {@code method} is {@code "name"} for an object added with a null or empty namespace, or
 *   {@code "namespace.name"}.
 * - {@code argsJson} is {@code {"data": <any JSON value>, "callbackId": <number>}}; the Java method
 *   receives {@code data} as its {@code Object msg} (a JSON object or array arrives as
 *   org.json's JSONObject/JSONArray, whose toString() is the JSON text; JSON null arrives as null).
 *   {@code callbackId} is needed only for methods that take a CompletionHandler.
 * - {@code call} returns {@code {"code":0,"data":<what a one-argument method returned, or null>}},
 *   or {@code {"code":-1,"data":"<reason>"}} when no such method exists.
 * - Each {@code handler.complete(value)} evaluates, on the main thread,
 *   {@code window.__dsbridge_answer(<callbackId>, <value as JSON>);} in the page.
 * The Java method runs on the caller's thread (a phone's JavaBridge thread). Under Robolectric, a
 * test calls as the page would: {@code ((DWebView.Bridge) shadowOf(web).getJavascriptInterface("_dsbridge")).call(...)}.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Keeps the object; the page reaches its annotated methods as "namespace.method" (or "method"). */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    private void answer(int callbackId, Object value) {
        String script = "window.__dsbridge_answer(" + callbackId + ", " + toJson(value) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    private static String toJson(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        return String.valueOf(JSONObject.wrap(value));
    }

    private static String result(int code, Object data) {
        return "{\"code\":" + code + ",\"data\":" + toJson(data) + "}";
    }

    /** The object the page calls through, registered as "_dsbridge"; see the protocol at the top of this file. */
    public final class Bridge {

        private Bridge() {
        }

        @JavascriptInterface
        public String call(String method, String argsJson) {
            int dot = method.lastIndexOf('.');
            String namespace = dot < 0 ? "" : method.substring(0, dot);
            String name = method.substring(dot + 1);
            Object target = javascriptObjects.get(namespace);
            if (target == null) {
                return result(-1, "no object for namespace '" + namespace + "'");
            }
            Object data;
            int callbackId;
            try {
                JSONObject args = new JSONObject(argsJson == null || argsJson.isEmpty() ? "{}" : argsJson);
                data = args.opt("data");
                if (data == JSONObject.NULL) {
                    data = null;
                }
                callbackId = args.optInt("callbackId", -1);
            } catch (JSONException e) {
                return result(-1, "bad arguments: " + e.getMessage());
            }
            Method async = null;
            Method sync = null;
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    async = m;
                } else if (types.length == 1) {
                    sync = m;
                }
            }
            try {
                if (async != null) {
                    final int id = callbackId;
                    CompletionHandler<Object> handler = value -> answer(id, value);
                    async.invoke(target, data, handler);
                    return result(0, null);
                }
                if (sync != null) {
                    return result(0, sync.invoke(target, data));
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            return result(-1, "no @JavascriptInterface method '" + name + "'");
        }
    }
}
