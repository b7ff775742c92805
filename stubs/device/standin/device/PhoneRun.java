package standin.device;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part: the runner. Starts the app with the real App on a phone (Robolectric) against
 * the stand-in server, then plays the actions in the file named by -Dactions, one a line,
 * printing the screen after each:
 * tap|long TARGET, type ID TEXT, key ID, item LIST N, scroll TARGET, pull TARGET, back,
 * wait SECONDS, open ACTIVITY|URI [k=v ...], copy TEXT, away, restart, shot.
 * TARGET is a view's id name or its text; $sms in TEXT is the last code the SMS stand-in sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRun {
    @Test
    public void run() throws Exception {
        InputStream in = new FileInputStream(System.getProperty("actions"));
        try (Phone phone = new Phone();
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            System.out.println("server: " + phone.server.url());
            phone.launch();
            report(phone, "start");
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                try {
                    play(phone, line);
                } catch (RuntimeException e) {
                    System.out.println("!! " + line + ": " + e.getMessage());
                }
                report(phone, line);
            }
        }
    }

    private static void play(Phone phone, String line) {
        String[] words = line.split("\\s+", 3);
        String verb = words[0];
        String arg = words.length > 1 ? words[1] : "";
        String rest = words.length > 2 ? words[2] : "";
        switch (verb) {
            case "tap":
                phone.tap(line.substring(4).trim());
                break;
            case "long":
                phone.longTap(line.substring(5).trim());
                break;
            case "type":
                phone.type(arg, rest);
                break;
            case "item":
                phone.item(arg, Integer.parseInt(rest.trim()));
                break;
            case "scroll":
                phone.scrollTo(line.substring(7).trim());
                break;
            case "pull":
                phone.pull(line.substring(5).trim());
                break;
            case "back":
                phone.back();
                break;
            case "wait":
                phone.waitSeconds(Double.parseDouble(arg));
                break;
            case "open":
                List<String> extras = rest.isEmpty() ? new ArrayList<>() : Arrays.asList(rest.split("\\s+"));
                phone.open(Phone.intentFor(arg, extras));
                break;
            case "key":
                phone.imeAction(arg);
                break;
            case "copy":
                phone.copy(line.substring(5).trim());
                break;
            case "away":
                phone.away();
                break;
            case "restart":
                phone.restart();
                break;
            case "shot":
                System.out.println("shot: " + phone.shot());
                break;
            default:
                throw new IllegalArgumentException("unknown action " + verb);
        }
    }

    private static void report(Phone phone, String line) {
        System.out.println("> " + line);
        System.out.print(phone.describe());
        System.out.println("png: " + phone.shot());
    }
}
